/*
 * Handles channel queries and changes for remote callers, registered as the Spring component
 * "channelManager4Rpc". Every public method first passes its tenantId to Y9LoginPersonHolder and
 * only then calls ChannelService, ModelService, SiteService or TplService. Entities (Channel,
 * ChannelExt, ChannelTxt, ChnlTplSelection, Model, Tpl) are turned into the Cms* transfer types
 * through CmsModelConvertUtil. The two saveChannel overloads build or parse a Channel with its
 * ext, its txt and a model-id-to-template map, then choose save or update by whether an id is
 * present. The write methods return false on a caught exception, but the string-based saveChannel
 * catches only UnsupportedEncodingException.
 */
package net.garvolor.manager.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;
import net.garvolor.model.cms.CmsTpl;
import net.garvolor.rpc.cms.ChannelManager;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.cms.CmsModelConvertUtil;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @function：栏目管理	
 */
@Component("channelManager4Rpc")
public class ChannelManagerImpl implements ChannelManager {
	
	private static final Logger log = LoggerFactory.getLogger(ChannelManagerImpl.class);
	
	@Autowired
	private ModelService modelService;
	/**
	 * Backs every channel lookup, existence check, delete, save and update in this class.
	 */
	@Autowired
	private ChannelService service;
	@Autowired
	private SiteService siteService;
	/**
	 * Used only by the two template-tree methods.
	 */
	@Autowired
	private TplService tplService;

	/**
	 * Logs once each time an instance is constructed.
	 */
	public ChannelManagerImpl() {
		log.info("net.garvolor.manager.impl.ChannelManagerImpl init .....");
	}
	
	/**
	 * Returns true when checkExists yields an empty list for the given name and path, and false
	 * when it finds one or more channels.
	 */
	@Override
	public Boolean checkNameOrPathExists(String tenantId,String chnlName,String path) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<Channel> chnl = this.service.checkExists(chnlName, path);
		if(chnl.size() ==0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Finds the channel by name and then deletes it by id. If the lookup yields null, chnl.getId()
	 * throws NullPointerException, which the catch turns into false, as it does any failure from
	 * the delete.
	 */
	@Override
	public boolean deleteBychnlname(String tenantId,String chnlname) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		try {
			Channel chnl = service.getChnlByChnlName(chnlname);
			this.service.deleteById(chnl.getId());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public CmsChannel getChannelByNameAndcustomID(String tenantId, String name, String customID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Channel chnl = this.service.findByNameAndCustomID(name, customID);
		return CmsModelConvertUtil.channelToCmsChannel(chnl);
	}

	/**
	 * Passes the fixed second argument 1 to findByPath, and converts whatever comes back.
	 */
	@Override
	public CmsChannel getChannelByPath(String tenantId, String path) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Channel channel = this.service.findByPath(path, 1);
		return CmsModelConvertUtil.channelToCmsChannel(channel);
	}

	/**
	 * There is no try block, so if findById yields null the NullPointerException from getExt
	 * reaches the caller.
	 */
	@Override
	public CmsChannelExt getChannelExtByChnId(String tenantId, Integer chnId) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Channel channel = this.service.findById(chnId);
		ChannelExt ext = channel.getExt();
		return CmsModelConvertUtil.channelextToCmsChannelExt(ext);
	}

	@Override
	public List<CmsChannel> getChannelListByParentId(String tenantId, Integer parentId) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<Channel> chnl = this.service.listByParentId(parentId);
		List<CmsChannel> channelList = new ArrayList<>();
		for(Channel c:chnl) {
			channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
		}
		return channelList;
	}

	@Override
	public List<CmsChannel> getChannelListByTag(String tenantId, String tag, boolean show) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<Channel> chnl = this.service.listByTag(tag, show);
		List<CmsChannel> channelList = new ArrayList<>();
		for(Channel c:chnl) {
			channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
		}
		return channelList;
	}

	/**
	 * Reads the text part of the channel, with the same null behaviour as getChannelExtByChnId.
	 */
	@Override
	public CmsChannelTxt getChannelTxtByChnId(String tenantId, Integer chnId) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Channel channel = this.service.findById(chnId);
		ChannelTxt txt = channel.getTxt();
		return CmsModelConvertUtil.channeltxtToCmsChannelTxt(txt);
	}

	/**
	 * chnId is passed to the converter for every selection. The list follows the iteration order
	 * of the Set, which this code does not fix.
	 */
	@Override
	public List<CmsChnlTplSelection> getChnlTplSelectionByChnId(String tenantId, Integer chnId) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Channel channel = this.service.findById(chnId);
		Set<ChnlTplSelection> tpls = channel.getTpls();
		List<CmsChnlTplSelection> tplSelection = new ArrayList<>();
		for(ChnlTplSelection tpl:tpls) {
			tplSelection.add(CmsModelConvertUtil.ChnlTplSelectionToCmsChnlTplSelection(tpl,chnId));
		}
		return tplSelection;
	}

	/**
	 * Always queries models with the fixed arguments false, null, null, then converts each one.
	 */
	@Override
	public List<CmsModel> getModelList(String tenantId, String containDisabled, String sortname, String sortorder) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<Model> modelList = modelService.getList(false, null, null);
		List<CmsModel> cmsModelList = new ArrayList<>();
		for(Model model : modelList) {
			cmsModelList.add(CmsModelConvertUtil.modelToCmsModel(model));
		}
		return cmsModelList;
	}

	/**
	 * Builds the root from the solution path of site 1: a solution path of "/tpl/main" gives
	 * "/WEB-INF/tpl/main". A null, empty or whitespace path sets isRoot to true and becomes ""
	 * before getDirChild is called. The map returned holds isRoot, path and tplList.
	 */
	@Override
	public Map<String, Object> getTpldirtree(String tenantId, String path) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<>();
		Site site = siteService.findById(1);
		String root = "/WEB-INF" + site.getSolutionPath();
		if(StringUtils.isBlank(path)){
			re_map.put("isRoot",true);
			path = "";
		}else{
			re_map.put("isRoot",false);
		}
		List<? extends Tpl> tplList = tplService.getDirChild(root, path);
		List<CmsTpl> tpls = CmsModelConvertUtil.tplToCmsTpl(tplList);
		re_map.put("path", path);
		re_map.put("tplList", tpls);
		return re_map;
	}

	/**
	 * Same root and blank-path handling as getTpldirtree, but it lists through getFileChild and
	 * adds no isRoot key.
	 */
	@Override
	public Map<String, Object> getTplFiletree(String tenantId, String path) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<>();
		Site site = siteService.findById(1);
		String root = "/WEB-INF" + site.getSolutionPath();
		if(StringUtils.isBlank(path))
			path = "";
		List<? extends Tpl> tplList = tplService.getFileChild(root, path);
		List<CmsTpl> tpls = CmsModelConvertUtil.tplToCmsTpl(tplList);
		re_map.put("path", path);
		re_map.put("tplList", tpls);
		return re_map;
	}

	@Override
	public boolean saveChannel(String tenantId, CmsChannel chnel, CmsChannelExt ext, CmsChannelTxt txt,
			Integer parentId, List<CmsChnlTplSelection> tpls) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		try {
			// Maps each selection's model id, as a string, to its template. For a duplicate model
			// id the later entry overwrites the earlier one. A null tpls list throws at size(),
			// and the catch returns false.
			Map<String,String> tpl = new HashMap<>();
			if(tpls.size()>0) {
				for(CmsChnlTplSelection t:tpls) {
					tpl.put(""+t.getModelId()+"", t.getTplDoc());
				}
			}
			// Concatenation turns a null id into the text "null", so a null id goes to save; id 12
			// becomes "12" and goes to update.
			String id = chnel.getId()+"";
			Channel bean = new Channel();
			// The bean's site comes from the caller's siteId. For a new channel, save also
			// receives site 1 as a separate argument.
			bean.setSite(this.siteService.findById(chnel.getSiteId()));
			bean.setName(chnel.getName());
			bean.setTag(chnel.getTag());
			bean.setPath(chnel.getPath());
			bean.setPriority(chnel.getPriority());
			bean.setAlone(chnel.getAlone());
			bean.setShow(chnel.getShow());
			bean.setCustomID(chnel.getCustomID());
			bean.setArticleTypeIds(chnel.getArticleTypeIds());
			// A null ext or txt still yields an empty ChannelExt or ChannelTxt, so the service
			// always gets non-null parts.
			ChannelExt chlext = new ChannelExt();
			if(null!=ext) {
				chlext.setImgSrc(ext.getImgSrc());
				chlext.setLink(ext.getLink());
				chlext.setTitle(ext.getTitle());
				chlext.setDescription(ext.getDescription());
				chlext.setKeywords(ext.getKeywords());
				chlext.setTplChannel(ext.getTplChannel());
				chlext.setBlank(ext.getBlank());
				chlext.setCommentControl(ext.getCommentControl());
				chlext.setStaticChannel(ext.getStaticChannel());
				chlext.setStaticDoc(ext.getStaticDoc());
				chlext.setUpdownControl(ext.getUpdownControl());
				chlext.setSign(ext.getSign());
			}
			ChannelTxt chltxt = new ChannelTxt();
			if(txt !=null) {
				chltxt.setTxtval(txt.getTxtval());
			}
			if(StringUtils.isBlank(id) || "null".equals(id)){
				this.service.save(bean, chlext, chltxt, siteService.findById(1), parentId, tpl);
			}else{
				// The fresh bean carries no id until this line, so update receives the caller's id
				// only because it is copied here.
				bean.setId(chnel.getId());
				this.service.update(bean, chlext, chltxt, parentId, tpl);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * bean, ext and txt are JSON texts read by Y9JacksonUtil. tpls is a URL-encoded JSON object
	 * with the same model-id-to-template shape as the map built in the other overload.
	 */
	@Override
	public boolean saveChannel(String tenantId, String bean, String ext, String txt, Integer parentId, String tpls) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		try {
			Channel channel = (Channel) Y9JacksonUtil.readValue(bean, Channel.class);	
			ChannelExt channelext = (ChannelExt) Y9JacksonUtil.readValue(ext, ChannelExt.class);
			ChannelTxt channeltxt = (ChannelTxt) Y9JacksonUtil.readValue(txt, ChannelTxt.class);
			// Decoding has to come before parsing, because JSONObject.fromObject expects plain
			// JSON text.
			tpls = URLDecoder.decode(tpls,"UTF-8");
			JSONObject jsonObject3 = JSONObject.fromObject(tpls);
			Map hobbies = (Map)JSONObject.toBean(jsonObject3, Map.class);
			Map<String,String> tpl = hobbies;
			// Chooses save or update with the same "null" text check as the other overload.
			String id = channel.getId()+"";
			if(StringUtils.isBlank(id) || "null".equals(id)){
				this.service.save(channel, channelext, channeltxt, siteService.findById(1), parentId, tpl);
			}else{
				// The same bean JSON is read a second time as CmsChannel to get its siteId, which
				// is then looked up as a Site entity for the update.
				CmsChannel chnel = (CmsChannel) Y9JacksonUtil.readValue(bean, CmsChannel.class);
				channel.setSite(this.siteService.findById(chnel.getSiteId()));
				this.service.update(channel, channelext, channeltxt, parentId, tpl);
			}
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			log.error("保存栏目报错，具体错误为{}", e.getMessage());
		}
		return false;
	}

	/**
	 * Passes the transfer objects on to the service without change; any exception becomes false.
	 */
	@Override
	public boolean saveTenantChnl(String tenantId, CmsChannel chnel, CmsChannelExt ext, CmsChannelTxt txt,
			List<CmsChnlTplSelection> tpl) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		try {
			this.service.saveTenantChnl(chnel, ext, txt, tpl);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
