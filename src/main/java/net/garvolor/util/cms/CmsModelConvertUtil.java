/*
 * Converts doccenter entities into their cms model counterparts. Each method creates a fresh
 * target and returns it empty when the source is null. Otherwise it copies same-named, compatible
 * properties with Spring BeanUtils.copyProperties. The channel converter also reduces the parent
 * and site references to their ids. The template-selection converter sets its three fields by hand
 * instead of copying.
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
     * 表数据转CMS数据
     */
    public static CmsArticle articleToCmsArticle(Article article) {
        CmsArticle cmsArticle = new CmsArticle();
        // A null source yields an empty model rather than null, so callers of these converters
        // always receive an object.
        if (article == null) {
            return cmsArticle;
        }
        BeanUtils.copyProperties(article, cmsArticle);
        return cmsArticle;
    }

    /**
     * 表数据转CMS数据
     */
    public static CmsChannel channelToCmsChannel(Channel channel) {
        CmsChannel cmsChannel = new CmsChannel();
        if (channel == null) {
            return cmsChannel;
        }
        BeanUtils.copyProperties(channel, cmsChannel);
        // copyProperties cannot turn the parent and site entities into id fields, so they are set
        // here. A channel without a parent or site leaves those ids at the new model's defaults.
        if (null != channel.getParent()) {
            cmsChannel.setParentId(channel.getParent().getId());
        }
        if (null != channel.getSite()) {
            cmsChannel.setSiteId(channel.getSite().getId());
        }
        return cmsChannel;
    }

    /**
     * 表数据转CMS数据
     */
    public static CmsChannelExt channelextToCmsChannelExt(ChannelExt channelext) {
        CmsChannelExt cmsChannelExt = new CmsChannelExt();
        if (channelext == null) {
            return cmsChannelExt;
        }
        BeanUtils.copyProperties(channelext, cmsChannelExt);
        return cmsChannelExt;
    }

    /**
     * 表数据转CMS数据
     */
    public static CmsChannelTxt channeltxtToCmsChannelTxt(ChannelTxt channelextTxt) {
        CmsChannelTxt cmsChannelTxt = new CmsChannelTxt();
        if (channelextTxt == null) {
            return cmsChannelTxt;
        }
        BeanUtils.copyProperties(channelextTxt, cmsChannelTxt);
        return cmsChannelTxt;
    }

    /**
     * 表数据转CMS数据
     */
    public static CmsModel modelToCmsModel(Model model) {
        CmsModel cmsModel = new CmsModel();
        if (model == null) {
            return cmsModel;
        }
        BeanUtils.copyProperties(model, cmsModel);
        return cmsModel;
    }

    public static CmsChnlTplSelection ChnlTplSelectionToCmsChnlTplSelection(ChnlTplSelection tpl, Integer chnId) {
        CmsChnlTplSelection cmsTpl = new CmsChnlTplSelection();
        if (tpl == null) {
            return cmsTpl;
        }
        // The id is taken from chnId, not from tpl, so the result is keyed by the channel. A null
        // tpl returns an empty selection even when chnId is given.
        cmsTpl.setId(chnId);
        cmsTpl.setModelId(tpl.getModelId());
        cmsTpl.setTplDoc(tpl.getTplDoc());
        return cmsTpl;

    }

}
