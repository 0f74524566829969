/*
 * Turns CMS document-center entities into their Cms-prefixed model classes through static methods,
 * each of which builds a fresh target object. Most copy matching properties with Spring's
 * BeanUtils. The channel conversion also reduces its parent and site references to ids, and the
 * template-selection conversion copies only chosen fields. A null source yields an empty target,
 * never null.
 */
package net.garvolor.util.cms;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;

import org.springframework.beans.BeanUtils;

public class CmsModelConvertUtil {

	/**
	 * Properties are matched by name between the two classes, so a property present on only one
	 * side keeps its default.
	 */
	public static CmsArticle articleToCmsArticle(Article art) {
		CmsArticle cArt = new CmsArticle();
		if (art == null) {
			return cArt;
		}
		BeanUtils.copyProperties(art, cArt);
		return cArt;
	}

	public static CmsChannel channelToCmsChannel(Channel chn) {
		CmsChannel cChn = new CmsChannel();
		if (chn == null) {
			return cChn;
		}
		BeanUtils.copyProperties(chn, cChn);
		// The entity holds parent and site as object references, but the model keeps only their
		// ids, and each id stays unset when its reference is null.
		if (chn.getParent() != null) {
			cChn.setParentId(chn.getParent().getId());
		}
		if (chn.getSite() != null) {
			cChn.setSiteId(chn.getSite().getId());
		}
		return cChn;
	}

	public static CmsChannelExt channelextToCmsChannelExt(ChannelExt chnext) {
		CmsChannelExt cChnex = new CmsChannelExt();
		if (chnext == null) {
			return cChnex;
		}
		BeanUtils.copyProperties(chnext, cChnex);
		return cChnex;
	}

	public static CmsChannelTxt channeltxtToCmsChannelTxt(ChannelTxt chntxt) {
		CmsChannelTxt cChntx = new CmsChannelTxt();
		if (chntxt == null) {
			return cChntx;
		}
		BeanUtils.copyProperties(chntxt, cChntx);
		return cChntx;
	}

	public static CmsModel modelToCmsModel(Model model) {
		CmsModel cmsModel = new CmsModel();
		if (model == null) {
			return cmsModel;
		}
		BeanUtils.copyProperties(model, cmsModel);
		return cmsModel;
	}

	public static CmsChnlTplSelection ChnlTplSelectionToCmsChnlTplSelection(ChnlTplSelection tpl,
			Integer chnId) {
		CmsChnlTplSelection cmsTpl = new CmsChnlTplSelection();
		if (tpl == null) {
			return cmsTpl;
		}
		// The id comes from the chnId argument, not from tpl. With a null tpl the id is left
		// unset.
		cmsTpl.setId(chnId);
		cmsTpl.setModelId(tpl.getModelId());
		cmsTpl.setTplDoc(tpl.getTplDoc());
		return cmsTpl;
	}
}
