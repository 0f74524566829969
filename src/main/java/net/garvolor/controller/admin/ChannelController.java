/*
 * Spring MVC controller under /admin/channel that manages the channels of the site bound to the
 * current request. It renders admin views, returns JSON trees and paged lists for the front-end
 * widgets, saves, updates and deletes channels, generates static pages and changes channel
 * priority. Site, site id and user are read from the request through ContextTools on every call;
 * the class keeps no mutable state beyond the injected services. Non-system-admins asking for the
 * top level get only the channels from RisePermissionUtil.getAccessChannels(). Template browsing
 * works under the site's solution path inside /WEB-INF and rejects any path that contains a ".."
 * segment. The save, update and delete handlers finish by calling add, edit or list directly with
 * the same ModelMap, so the msg or msge they set reaches the re-rendered page.
 */
package net.garvolor.controller.admin;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.StaticPageService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ServicesUtils;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/channel")
public class ChannelController {
	/**
	 * Shared logger; save, update and delete handlers record the affected channel ids here, and
	 * the template-tree handlers log the resolved root at debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(ChannelController.class);
	@Autowired
	private ModelService modelService;
	@Autowired
	private StaticPageService staticPageService;
	@Autowired
	private TplService tplService;
	@Autowired
	private ChannelService  channelService;
	@Autowired
	private ArticleService articleService;
	/**
	 * 进入栏目首页
	 * @param path
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 */
	@RiseLog(operateName = "进入栏目列表",operateType = "查看")
	@RequestMapping(value = "/index.do", method = RequestMethod.GET)
	public String index(String path,HttpServletRequest request,HttpServletResponse response, ModelMap model) {
		// Only selects the view; the page loads its data afterwards through the JSON endpoints
		// below.
		return "docCenter/channel/channelIndex";
	}
	/***
	 * 根据获取根栏目 节点
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateName = "获取根栏目节点",operateType = "查看")
	@RequestMapping(value="/getroot", produces="application/json;charset=UTF-8")  
	@ResponseBody
	public List<Map<String, Object>> getroot(HttpServletRequest request,HttpServletResponse response) {
		// Builds a one-node list holding a synthetic root with null id and parentId, so the tree
		// widget has a node to expand before any real channel is loaded.
		List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("name", "根栏目");
		map.put("parentId", null);
		map.put("open", true);
		map.put("isParent", "true");
		map.put("id",null);
		list.add(map);
		
		return list;
	}
	/**
	 * 获取栏目列表树
	 * @param parentId
	 * @param request
	 * @return
	 */
	@RiseLog(operateName = "获取栏目列表树",operateType = "查看")
	@RequestMapping(value="/getTree", produces="application/json;charset=UTF-8")  
	@ResponseBody
	public List<Map<String, Object>> getTree(Integer parentId,HttpServletRequest request) { 
		// The site id scopes every service query in this method except the permission-based
		// branch.
		Integer siteId = ContextTools.getSiteId(request);
		 boolean isSystemAdmin=RisePermissionUtil.isSystemAdmin();
		 List<Channel> list=new ArrayList<>();
		 // At the top level (parentId null) a system admin sees every top-level channel of the
		 // site, while any other user gets only the channels granted to them; below the top level
		 // no permission filter is applied here.
		 if(parentId==null){
			 if(isSystemAdmin){
				 list=channelService.getChannelBySite(siteId, parentId, null, null, null, null);	
			 }else{
				 list =RisePermissionUtil.getAccessChannels();
			 }
		 }else{
			 list = channelService.getChannelBySite(siteId, parentId, null, null, null, null);	 
		 }
		 List<Map<String,Object>> list2=new ArrayList<Map<String,Object>>();
		 for(Channel c: list){
			 Map<String,Object> map=new HashMap<String,Object>();
			 map.put("id", c.getId());
			 map.put("name", c.getName());
			 // Top-level channels get an empty string rather than null as parentId.
			 map.put("parentId", c.getParent()==null?"":c.getParent().getId());
			 map.put("open", true);
			 // isParent is sent as the string "true" or "false" depending on whether the channel
			 // has child channels, so the widget can show an expand toggle without loading the
			 // children.
			 if(!c.getChild().isEmpty()){
				 map.put("isParent", "true");
			 }else{
				 map.put("isParent", "false");
			 }
			 list2.add(map);
		 }
		 return list2;
	}
	/**
	 * 进入栏目列表页面
	 * @param parentId
	 * @param model
	 * @return
	 */
	@RiseLog(operateName = "进入栏目列表页面",operateType = "查看")
	@RequestMapping("/v_list.do")
	public String list(Integer parentId, ModelMap model) {
		// parentId is put on the model even when null; the parent entity is only looked up and
		// added when an id is given.
		model.addAttribute("parentId", parentId);
		Channel parent=null;
		if (parentId != null) {
			parent=channelService.findById(parentId);
			model.addAttribute("parent", parent);
		}
		return "docCenter/channel/list";
	}
	
	/**
	 * 获取栏目分页列表
	 * @param parentId
	 * @param name
	 * @param sort
	 * @param order
	 * @param page
	 * @param rows
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateName = "获取栏目分页列表",operateType = "查看")
	@RequestMapping("/getChannelList.do")
	@ResponseBody
	public Y9Page<Channel> getChannelList(Integer parentId,String name,
			String sort, String order,Integer page, Integer rows, 
			HttpServletRequest request, HttpServletResponse response) {
		Integer siteId = ContextTools.getSiteId(request);
		Page<Channel> list = null;
		// Runs the unrestricted site query first; for a non-admin at the top level this result is
		// then replaced by the permission-filtered query.
		list= channelService.findByParentIdAndSiteIdAndNameLike(siteId,parentId, name, sort,
				order, page, rows);
		   boolean isSystemAdmin=RisePermissionUtil.isSystemAdmin();
			   // Non-admins viewing the root level are limited to the ids of their accessible
			   // channels, still filtered by site, name and the same sort and paging.
			   if(parentId==null&&!isSystemAdmin){
				   List<Channel> channellist =RisePermissionUtil.getAccessChannels();
				   List<Integer> ids = channellist.stream().map(Channel::getId).collect(Collectors.toList());
				   list=channelService.findByIdAndSiteIdAndNameLike(ids, siteId, name, sort, order, page, rows);
			   }
		// Copies the Spring Data page into Y9Page: the requested page number, the content of that
		// page, the total element count and the total page count.
		Y9Page<Channel>  channelpage= new Y9Page<Channel>();
		channelpage.setCurrpage(page);
		channelpage.setRows(list.getContent());
		channelpage.setTotal(list.getTotalElements());
		channelpage.setTotalpages(list.getTotalPages());
		return channelpage;
	}

	/**
	 * 进入新增栏目页
	 * @param parentId
	 * @param request
	 * @param model
	 * @return
	 */
	@RequestMapping("/v_add.do")
	@RiseLog(operateName = "进入新增栏目页",operateType = "查看")
	public String add(Integer parentId,HttpServletRequest request,ModelMap model) {
		Channel parent=null;
		// With a parent, the new channel can only use the parent's models; at the top level every
		// model from modelService.getList(false, null, null) is offered.
		if (parentId != null) {
			parent=channelService.findById(parentId);
			model.addAttribute("parent", parent);
			model.addAttribute("parentId", parentId);
			model.addAttribute("modelList", parent.getModelList());
		}else{
			model.addAttribute("modelList", modelService.getList(false, null, null));
		}
		Person user = ContextTools.getUser(request);
		model.addAttribute("user",user);
		// Default channel template path pre-selected on the add form.
		model.addAttribute("channelModel", "/doc/channel/默认栏目页");
		return "docCenter/channel/add";
	}

	/**
	 * 进入修改栏目页面
	 * @param id
	 * @param request
	 * @param model
	 * @return
	 */
	@RequestMapping("/v_edit.do")
	@RiseLog(operateName = "进入修改栏目页",operateType = "查看")
	public String edit(Integer id,HttpServletRequest request,ModelMap model) {
		Person user = ContextTools.getUser(request);	
		Channel channel = channelService.findById(id);
		// Ids of the templates already chosen for this channel, used by the edit form to mark
		// selections.
		Integer[] modelIds = ChnlTplSelection.fetchIds(channel.getTpls());
		model.addAttribute("modelList", modelService.getList(false, null, null));
		// The value that remains for modelList is the parent's model list, or the full model list
		// for a top-level channel, since each addAttribute replaces the earlier one.
		if(channel.getParent()!= null){
			model.addAttribute("modelList", channel.getParent().getModelList());
		}else{
			model.addAttribute("modelList", modelService.getList(false, null, null));
		}
		model.addAttribute("chnlmodelList", channel.getModelList());
		model.addAttribute("modelIds", modelIds);
		model.addAttribute("channel", channel);
		model.addAttribute("user",user);
		return "docCenter/channel/edit";
	}
	/**
	 * 保存栏目信息
	 * @param parentId
	 * @param bean
	 * @param ext
	 * @param txt
	 * @param modelIds
	 * @param request
	 * @param model
	 * @return
	 */
	@IsManager("超级管理员")
	@RiseLog(operateName = "保存栏目信息",operateType = "增加")
	@RequestMapping("/o_save.do")
	public String save(Integer parentId, Channel bean,ChannelExt ext,
			ChannelTxt txt, String[] modelIds,
			HttpServletRequest request,ModelMap model) {
		
		// Replaces full-width commas with ASCII commas so the stored list is separated uniformly,
		// for example "3，7，9" becomes "3,7,9".
		if(!StringUtils.isBlank(bean.getArticleTypeIds()))
		  bean.setArticleTypeIds(bean.getArticleTypeIds().replaceAll("，", ","));
		// Collects the template choices posted as request parameters prefixed "tpl_", together
		// with the selected modelIds, and passes them to the service with the channel.
		Map<String, String> tpls = ServicesUtils.getRequestMapWithPrefix(request, "tpl_", modelIds);
		// A channel always needs a path; when none is posted a random UUID string is used, which
		// keeps the path distinct from other channels.
		if(bean.getPath() == null || "".equals(bean.getPath())){
			bean.setPath(UUID.randomUUID().toString());
		}
		// The returned bean replaces the posted one so the log line below reports the persisted
		// id.
		bean=channelService.save(bean, ext, txt, ContextTools.getSite(request), parentId, tpls);
		log.info("save Channel id={}, name={}", bean.getId(), bean.getName());
		model.addAttribute("msg", "栏目添加成功!");
		// Re-renders the add form for the same parent, carrying the success message, so another
		// sibling channel can be added straight away.
		return add(parentId, request, model);
	}
	
	/**
	 * 保存栏目修改信息
	 * @param bean
	 * @param ext
	 * @param txt
	 * @param parentId
	 * @param modelIds
	 * @param request
	 * @param model
	 * @return
	 */
	@IsManager("超级管理员")
	@RiseLog(operateName = "保存栏目修改信息",operateType = "修改")
	@RequestMapping("/o_update.do")
	public String update(Channel bean,ChannelExt ext,
			ChannelTxt txt, Integer parentId,String[] modelIds,
			HttpServletRequest request,ModelMap model) {
		// Same full-width comma normalisation and fallback path as in save.
		if(!StringUtils.isBlank(bean.getArticleTypeIds()))
		  bean.setArticleTypeIds(bean.getArticleTypeIds().replaceAll("，", ","));
		Map<String, String> tpls = ServicesUtils.getRequestMapWithPrefix(request, "tpl_", modelIds);
		if(bean.getPath() == null || "".equals(bean.getPath())){
			bean.setPath(UUID.randomUUID().toString());
		}
		Site site=ContextTools.getSite(request);
		// The request's site is attached only when one is resolved; otherwise the bound bean keeps
		// whatever site it already had.
		if(null!=site){
			bean.setSite(site);
		}
		bean = channelService.update(bean, ext, txt, parentId, tpls);
		log.info("update Channel id={}.", bean.getId());
		model.addAttribute("msg", "栏目修改成功!");
		// Re-opens the edit page by id, so the form shows the channel as reloaded from the
		// service, not the posted values.
		return edit(bean.getId(), request, model);
	}
	
	
	/**
	 * 进入模板选择页面
	 * @param path
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateName = "进入模板选择页面",operateType = "查看")
	@RequestMapping(value = "/gettplTree", method = RequestMethod.GET)
	public String getdirtree(String path,HttpServletRequest request,HttpServletResponse response) {
		// Only returns the view; the tree data comes from getRootdirtree and getDirtree.
		return "docCenter/channel/tplTree";
	}
	
	
	/**
	 * 获取模板跟目录
	 * @param path
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateName = "获取模板跟目录",operateType = "查看")
	@RequestMapping(value = "/getRootdirtree", method = RequestMethod.GET)
	@ResponseBody
	public  List<Map<String,Object>>  getRootdirtree(String path,HttpServletRequest request,HttpServletResponse response, ModelMap model) {
		Site site = ContextTools.getSite(request);
		// Template root for the current site; every directory lookup below is made relative to it.
		String root = site.getSolutionPath();
		log.debug("tree path={}",root);		
		//获取跟目录
		List<Map<String,Object>> list=new ArrayList<>();
		// Three outcomes: a blank path yields one synthetic root node with null id and path, a
		// path without ".." lists that directory's entries, and a path with ".." leaves the list
		// empty.
		if(StringUtils.isBlank(path)){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("name", "模板文件夹");
			map.put("parentId", null);
			map.put("open", true);
			map.put("isParent", "true");
			map.put("id",null);
			map.put("path", null);
			list.add(map);
		}else if(hasNoParentSegment(path)){
			// The root is prefixed with /WEB-INF unless it already contains WEB-INF, for example
			// "/tpl/site1" becomes "/WEB-INF/tpl/site1".
			List<? extends Tpl> tplList=tplService.getDirChild(root.indexOf("WEB-INF")<0?"/WEB-INF"+root:root, path);
			for(Tpl t:tplList){
				 Map<String,Object> map=new HashMap<String,Object>();
				 map.put("name", t.getFilename());
				 map.put("parentId", t.getPath());
				 map.put("open", true);
				 map.put("isParent", t.isDirectory());
				 map.put("id", t.getSource());
				 map.put("path", t.getName());
				 list.add(map);
			  }
		   
		}
		// Marks the response not cacheable so the tree reflects the current files each time a node
		// is expanded.
		response.setHeader("Cache-Control", "no-cache");
		response.setContentType("text/json;charset=UTF-8");
		return list;
	}
	
	/**
	 * 获取模板文件夹树
	 * @param path
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateName = "获取模板文件夹树",operateType = "查看")
	@RequestMapping(value = "/getDirtree", method = RequestMethod.GET)
	@ResponseBody
	public  List<? extends Tpl> dirtree(String path,HttpServletRequest request,HttpServletResponse response, ModelMap model) {
		Site site = ContextTools.getSite(request);
		// The root is given the /WEB-INF prefix here, so the WEB-INF check below finds it and
		// passes the root through as built.
		String root = "/WEB-INF"+site.getSolutionPath();
		log.debug("tree path={}",root);		
		List<? extends Tpl> tplList;
		// A path with a ".." segment gets an empty list rather than a directory listing; a null
		// path is accepted and passed to the service as is.
		if(hasNoParentSegment(path)){
			tplList=tplService.getDirChild(root.indexOf("WEB-INF")<0?"/WEB-INF"+root:root, path);
		}else{
			tplList=new ArrayList<Tpl>();
		}
		response.setHeader("Cache-Control", "no-cache");
		response.setContentType("text/json;charset=UTF-8");
		return tplList;
	}
	
	
	/**
	 * 获取模板页列表
	 * @param path
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 */
	@RiseLog(operateName = "获取模板页列表",operateType = "查看")
	@RequestMapping(value = "/v_tpl_filetree.do", method = RequestMethod.GET)
	@ResponseBody
	public  List<Map<String,Object>> tpltree(String path,HttpServletRequest request,HttpServletResponse response, ModelMap model) {
		Site site = ContextTools.getSite(request);
		String root = site.getSolutionPath();
		// A blank path is turned into "" so the service lists the solution root itself.
		if (StringUtils.isBlank(path)) {
			path = "";
		}
		List<? extends Tpl> tplList;
		if(hasNoParentSegment(path)){
			// Uses getFileChild, not getDirChild, so this endpoint lists template files rather
			// than folders.
			tplList=tplService.getFileChild(root.indexOf("WEB-INF")<0?"/WEB-INF"+root:root, path);
		}else{
			tplList=new ArrayList<Tpl>();
		}
			List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
			// File nodes carry only name, path and open=false; they have no id or parent link
			// because the page uses them as a flat pick list.
			for(Tpl t:tplList){
				 Map<String,Object> map=new HashMap<String,Object>();
				 map.put("name", t.getFilename());
				 map.put("open", false);
				 map.put("path", t.getName());
				 list.add(map);
			  }
        response.setHeader("Cache-Control", "no-cache");  
        response.setContentType("text/json;charset=UTF-8");  
		return list;
	}
	
	/**
	 * 检验栏目路径是否存在
	 * @param path
	 * @param request
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	@RiseLog(operateName = "检验栏目路径是否存在",operateType = "查看")
	@RequestMapping("/checkChannelPath.do")
	@ResponseBody
	public Map<String, Object> checkChannelPath(String path,HttpServletRequest request,HttpServletResponse response) throws JSONException{
		int siteId=ContextTools.getSiteId(request);	
		// success true means no channel of this site uses the path yet, so it is free; an existing
		// channel turns it false.
		Channel bean = channelService.findByPath(path, siteId);
		Map<String, Object> map = new HashMap<String, Object>();
		if (bean != null) {
			map.put("success", false);
		} else {
			map.put("success", true);
		}
		return map;
	}
	
	/**
	 * 根据栏目id，删除栏目
	 * @param chnlId
	 * @param del
	 * @param cid
	 * @param request
	 * @param model
	 * @return
	 */
	@IsManager("超级管理员")
	@RiseLog(operateName = "根据栏目id，删除栏目",operateType = "删除")
	@RequestMapping("/o_delchnl.do")
	public String delChannel(Integer chnlId,Boolean del,Integer cid, HttpServletRequest request, ModelMap model) {
		// The document check runs unless del is explicitly false; a null del counts as true.
		if(del==null||del){
			long count= articleService.getCountDoc(chnlId);
			// A channel that still holds documents is not deleted, and the edit page comes back
			// with the warning in msge.
			if(count>0){
				model.addAttribute("msge", "请先转移或者清除该栏目下的文档!");
				return edit(chnlId,request,model);
			}
		}
		// The parent is read before deletion because the channel cannot be looked up once
		// delChannel has removed it.
		Channel parent = channelService.findById(chnlId).getParent();
		channelService.delChannel(chnlId, del, cid);
		model.addAttribute("msg", "删除栏目成功!");
		// Afterwards the user lands on the parent's edit page, or on the root list when a
		// top-level channel was deleted.
		if (parent!=null) {
			return edit(parent.getId(), request, model);
		} else {
			return list(null, model);
		}
	}
	
	
	/**
	 * 根据栏目ids[]，删除栏目
	 * @param ids
	 * @param request
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	@IsManager("超级管理员")
	@RiseLog(operateName = "根据栏目ids[]，删除栏目",operateType = "删除")
	@RequestMapping("/deleteChannels")
	@ResponseBody
	public Map<String, Object> deleteChannel(Integer[] ids,
			HttpServletRequest request, HttpServletResponse response) throws JSONException {
		Map<String, Object> re_map = new HashMap<String, Object>();
		// Checks every id before deleting any: the first channel that still holds documents stops
		// the request with status 0 and nothing is removed.
		for(Integer cid:ids){
		long count=articleService.getCountDoc(cid);
		  if(count>0){
			re_map.put("success", false);
			re_map.put("status", 0);
			re_map.put("msg", "请先清空文档再删除栏目!");
			return re_map;
		  }
		}
		// All ids are deleted in one service call; each returned bean's id is logged.
		Channel[] beans = channelService.deleteByIds(ids);
		for (Channel bean : beans) {
			log.info("delete Channel id={}", bean.getId());
		}
		re_map.put("success", true);
		re_map.put("status", 1);
		return re_map;
	}
	
	
	/**
	 * 获取栏目列表jqgrid
	 * @param parentId
	 * @param key
	 * @param name
	 * @param recorder
	 * @param sponsor
	 * @param releaseDateBegin
	 * @param releaseDateEnd
	 * @param isMagazine
	 * @param sidx
	 * @param sord
	 * @param page
	 * @param rows
	 * @param request
	 * @param response
	 * @param model
	 * @throws IOException
	 */
	@RequestMapping("/filejsonData.do")
    public void filedataPageByJosn(Integer parentId, String key,String name, String recorder,
	     String sponsor, String releaseDateBegin, String releaseDateEnd,
	     Boolean isMagazine,String sidx, String sord,Integer page,
	     Integer rows,HttpServletRequest request,HttpServletResponse response,  ModelMap model) throws IOException {
      Map<String, Object> result = new HashMap<String, Object>();
	  List<Map<String,String>> items=new ArrayList<Map<String, String>>();
	  Integer siteId = ContextTools.getSiteId(request);
	  Page<Channel> list=  null;
	    // Fetches one page of the site's channels under parentId, optionally filtered by key and
	    // sorted by sidx and sord.
	    list= channelService.getChannelByAdmin(siteId, parentId, key, sidx, sord, null, page, rows);
		for(Channel ch:list){
			Map<String,String> map=new HashMap<String,String>();
			map.put("id", ch.getId().toString());
			// The channel name is HTML-escaped before being wrapped in a link that calls
			// editNumberfile_ck with the numeric id, so markup in a name shows as text.
			map.put("name", "<a href='javascript:editNumberfile_ck("+ch.getId().toString()+")'>"+StringEscapeUtils.escapeHtml4(ch.getName().toString())+"</a>");
			items.add(map);
		}
		result.put("items", items);
		result.put("page",page);
		result.put("rows",rows);
		// Grid-style paging fields: total is the number of pages and records the number of rows,
		// while page and rows echo the request.
		result.put("total", list.getTotalPages());
		result.put("records", list.getTotalElements());
		// The JSON is serialised with Jackson and written as UTF-8 bytes straight to the servlet
		// stream; the method returns void and no view is rendered.
		ObjectMapper mapper = new ObjectMapper();
		String resultString = mapper.writeValueAsString(result);
        byte[] b = resultString.getBytes("UTF-8");  
        response.setContentType("application/json; charset=UTF-8");
        ServletOutputStream out = response.getOutputStream();
        out.write(b);
        out.flush();
        out.close();
		
    }
	
	
	/**
	 * 根据栏目id，静态页生成
	 * @param chnlId
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws TemplateException
	 * @throws JSONException
	 */
	@IsManager("超级管理员")
	@RequestMapping("/o_static.do")
	public void staticChannel(Integer chnlId,HttpServletRequest request,
			HttpServletResponse response) throws IOException, TemplateException, JSONException {
		JSONObject json = new JSONObject();
		Channel c = channelService.findById(chnlId);
		// Generates the static pages for the channel; success is reported only if this returns
		// without throwing.
		staticPageService.staticChannelPage(c);
		json.put("success", true);
		json.put("status", 1);
		ResponseUtils.renderJson(response, json.toString());
	}

	/**
	 * 栏目优先级修改
	 * @param id
	 * @param priority
	 * @param request
	 * @param response
	 * @throws JSONException
	 */
	@IsManager("超级管理员")
	@RequestMapping("/o_priority.do")
	public void itemPriority(Integer id, Integer priority,HttpServletRequest request,HttpServletResponse response) throws JSONException {
		JSONObject json = new JSONObject();
		// Stores the new priority, then always answers success with status 1; any exception from
		// the service propagates instead.
		channelService.updatePrio(id, priority);
		json.put("success", true);
		json.put("status", 1);
		ResponseUtils.renderJson(response, json.toString());
	}
	
	
	/**
	 *ztree 栏目树
	 * @param response
	 * @param id
	 * @param request
	 * @throws IOException
	 */
	@RequestMapping("/ztree.do")
	public void up1(HttpServletResponse response,int id,HttpServletRequest request) throws IOException {
		// id -1 stands for the root level; getChannel maps it to the channels without a parent.
		int siteId=ContextTools.getSiteId(request);	
		List<Map<String,String>> items=new ArrayList<Map<String,String>>();
		List<Channel> list=getChannel(id,siteId);
	    // At the root level a synthetic "根栏目" node with id and pId -1 is added before the real
	    // channels.
	    if(id==-1){
	    	Map<String,String> map1=new HashMap<String,String>();
			map1.put("id", "-1");
			map1.put("name", "根栏目");
			map1.put("pId", "-1");
			map1.put("isParent", "true");
			map1.put("open", "true");
			items.add(map1);
	    }
		for(Channel ch:list){
			Map<String,String> map=new HashMap<String,String>();
			// A channel whose path is exactly "magzine" becomes a collapsed parent node linking to
			// the right-frame document list.
			if(ch.getPath().equals("magzine")){
				map.put("id", ch.getId().toString());
				map.put("name", ch.getName());
				map.put("pId", id+"");
				map.put("isParent", "true");
				map.put("open", "false");
				map.put("urls", "admin/doc/pur_list_rightframe.do?chnlId="+ch.getId());
			}else if(ch.getPriority().equals(216)){
				map.put("id", ch.getId().toString());
				map.put("name", ch.getName());
				map.put("pId", id+"");
				map.put("urls", "admin/doc/pur_list.do?seat=0&chnlId="+ch.getId());
			}else{
				// Every other channel costs one more query for its children, used only to decide
				// whether it gets isParent and open flags.
				List<Channel> list2=getChannel(ch.getId(),siteId);
				map.put("id", ch.getId().toString());
				map.put("name", ch.getName());
				map.put("pId", id+"");
				// Links to the channel's static index page, built from server name, local port,
				// context path and channel path, e.g. path "news" under context "/cms" gives
				// ".../cms/news/index.html".
				map.put("urls", "http://"+request.getServerName()
	            		+":"+request.getLocalPort()
	            		+request.getContextPath()
	            		+"/"+ch.getPath()+"/index.html");
				if(list2!=null&&list2.size()>0){
				map.put("isParent", "true");
				map.put("open", "false");
				}
			}
			items.add(map);
		}
		ObjectMapper mapper = new ObjectMapper();
		// Written to the output stream the same way as filedataPageByJosn, as a UTF-8 JSON array
		// of string maps.
		String resultString = mapper.writeValueAsString(items);
        byte[] b = resultString.getBytes("UTF-8");  
        response.setContentType("application/json; charset=UTF-8");
        ServletOutputStream out = response.getOutputStream();
        out.write(b);
        out.flush();
        out.close();
		
	}
	
	/**
	 * 获取下级栏目，id为-1时获取顶级栏目
	 * @param id
	 * @param siteId
	 * @return
	 */
	private static boolean hasNoParentSegment(String path){
		// A null path passes, so callers must accept null as meaning the root.
		if(path==null){
			return true;
		}
		// Splits on both forward and back slashes and trims each part, so "a/../b", "a\\..\\b" and
		// "a/ .. /b" are all rejected, while a name such as "..b" is allowed.
		for(String part:path.split("[/\\\\]")){
			if("..".equals(part.trim())){
				return false;
			}
		}
		return true;
	}

	public List<Channel> getChannel(int id,int siteId){
		List<Channel> list =new ArrayList<Channel>();
		// -1 selects the site's top-level channels (no parent); any other id returns that
		// channel's direct children within the site.
		if(id==-1){
			list=channelService.findBySiteIdAndParentIDIsNull(siteId);
		}else{
		 list = channelService.findBySiteIdAndParentID(siteId,id);
		}
		return list;
	}
	
	
}
