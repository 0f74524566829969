/*
 * Serves the per-channel article admin screens under /admin/customized: a landing page chosen by
 * channel path, a JSON article list for that page, add and edit forms, save and update handlers,
 * and bulk pin or unpin of articles. Access is decided by RisePermissionUtil.checkHasPermission
 * with "ADMIN" against a channel's customID; canAdminArticles applies the same check to the
 * channel of each given article. The landing page hands the channel id to the list view, which
 * calls getArticleList. The forms post to saveArticle or updateArticle with the path, and those
 * redirect back to /{path} on success or to the form on failure. The controller keeps no state of
 * its own beyond the injected services.
 */
package net.garvolor.controller.admin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTag;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.ArticleType;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.DocStatis;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ArticleTagService;
import net.garvolor.service.datacenter.ArticleTypeService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.DocStatisService;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.util.cms.CmsContextUtil;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ServicesUtils;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/customized")
public class CustomizedController {

	private static final Logger log = LoggerFactory.getLogger(CustomizedController.class);

	@Autowired
	private DocStatisService docStatisService;

	@Autowired
	private ChannelService channelService;

	@Autowired
	private ArticleTypeService articleTypeService;

	@Autowired
	private ArticleService articleService;

	@Autowired
	private ArticleTagService articleTagService;

	@Autowired
	private ModelService modelService;

	@Autowired
	private ModelFieldService modelFieldService;

	/**
	 * Read only in saveArticle, where its CMS data-center switch decides whether a saved article
	 * is also pushed through RisePermissionUtil.saveCmsInfo.
	 */
	@Autowired
	private Y9ConfigurationProperties y9conf;

	/**
	 * Spring prefers literal mappings such as /getArticleList over this /{path} pattern, so this
	 * handler only receives paths that match no other mapping in this controller.
	 */
	@RiseLog(operateType = "查看", operateName = "进入管理首页")
	@RequestMapping("/{path}")
	public String index(@PathVariable("path") String path, String tagname, String msg, HttpServletRequest request,
			ModelMap model) {
		// The path is looked up within the request's site, so the same path in another site
		// resolves to a different channel or to none.
		Integer siteId = ContextTools.getSiteId(request);
		Channel chnl = channelService.findByPath(path, siteId);
		// 控制栏目级别权限
		boolean hasPermission = false;
		// A global manager passes at once; otherwise the channel needs a customID that grants
		// ADMIN. An unknown path or a null customID leaves hasPermission false, so the chnl
		// dereferences below only run on a found channel.
		if (chnl != null) {
			hasPermission = RisePermissionUtil.isManager();
			if (!hasPermission) {
				if (chnl.getCustomID() != null) {
					hasPermission = RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN");
				}
			}
		}
		if (hasPermission) {
			if (StringUtils.isNotBlank(msg)) {
				model.addAttribute("msg", msg);
			}
			model.addAttribute("chnId", chnl.getId());
			model.addAttribute("name", chnl.getName());
			model.addAttribute("path", path);
			model.addAttribute("tagname", tagname);
			// Portal base URL is read from configuration on every request.
			model.addAttribute("homeUrl", Y9Context.getProperty("y9.common.portalBaseURL"));
			model.addAttribute("modelList", chnl.getModelList());
			List<ArticleType> typeList = articleTypeService.getList(false, null, null);
			model.addAttribute("typeList", typeList);
			return "docCenter/customized/articleList";
		}
		// Returned for an unknown path as well as for a denied user.
		return "error/403";
	}

	/**
	 * 根据栏目id获取文档的数据信息
	 * 
	 * @param chnId
	 * @param title
	 * @param tagname
	 * @param releaseDate1
	 * @param releaseDate2
	 * @param page
	 * @param rows
	 * @param sortName
	 * @param sortOrder
	 * @param request
	 * @return
	 */
	@RiseLog(operateType = "查看", operateName = "获取栏目文章列表")
	@RequestMapping("/getArticleList")
	@ResponseBody
	public Y9Page<Map<String, String>> getArticleList(Integer chnId, String title, String tagname, String releaseDate1,
			String releaseDate2, int page, int rows, String sortName, String sortOrder, HttpServletRequest request) {
		Integer siteId = ContextTools.getSiteId(request);
		// The channel's path is read here to choose the query below.
		Channel chnl = channelService.findById(chnId);
		String path = chnl.getPath();
		Page<Article> p = null;
		// With a tag name the title, date and sort arguments are ignored; only articles tagged
		// with that name in this channel are paged, by id.
		if (!StringUtils.isBlank(tagname)) {
			List<ArticleTag> list = articleTagService.getArticleTagByTagNameAndChannelId(tagname, chnl);
			// Sized to the tag list. An empty list yields an empty id array, and what getListByIds
			// then returns is decided by the service.
			Integer[] articleid = new Integer[list.size()];
			int i = 0;
			for (ArticleTag AT : list) {
				articleid[i++] = AT.getArticle().getId();
			}
			p = articleService.getListByIds(articleid, page, rows);
		} else {
			// 部门通知栏目只显示当前用户所在委办局的文档
			if (path.equals("deptNotice")) {
				Person person = Y9ThreadLocalHolder.getPerson();
				String bureauGUID = Y9PlatformApiUtil.getPersonManager()
						.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId()).getId();
				p = articleService.getPageArticleByBureau(title, releaseDate1, releaseDate2, siteId, chnId, bureauGUID,
						page, rows);
			} else {
				p = articleService.getPageArticlebyid(title, releaseDate1, releaseDate2, siteId, chnId, page, rows,
						sortName, sortOrder);
			}
		}
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Built per call because SimpleDateFormat is not thread-safe and controllers are shared
		// across requests.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Status codes 1, 2 and 4 become coloured HTML labels. Any other value gives an empty
		// label, while the raw code is still sent as "state".
		for (Article art : p.getContent()) {
			String status = "";
			if (art.getStatus().toString().equals("1")) {
				status = "<font color='blue'>待发</font>";
			} else if (art.getStatus().toString().equals("2")) {
				status = "<font color='green'>已发</font>";
			} else if (art.getStatus().toString().equals("4")) {
				status = "<font color='red'>已删</font>";
			}
			// View counts live in a separate DocStatis record keyed by article id. When no record
			// exists the count is reported as "0".
			DocStatis statis = docStatisService.findById(art.getId());
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", art.getId().toString());
			map.put("title", art.getTitle());
			map.put("url", art.getUrl());
			map.put("status", status);
			map.put("releaseDate", sdf.format(art.getReleaseDate()));
			map.put("viewsCount", statis == null ? "0" : statis.getViewsCount().toString());
			map.put("commentCount", art.getCommentCount().toString());
			map.put("author", art.getArticleExt().getAuthor());
			map.put("authors", art.getAuthors());
			map.put("top", art.getTop() + "");
			map.put("state", art.getStatus().toString());
			items.add(map);
		}
		// currpage echoes the requested page rather than one taken from the query result.
		Y9Page<Map<String, String>> articleList = new Y9Page<Map<String, String>>();
		articleList.setRows(items);
		articleList.setTotalpages(p.getTotalPages());
		articleList.setCurrpage(page);
		articleList.setTotal(p.getTotalElements());
		return articleList;
	}

	@RiseLog(operateType = "查看", operateName = "进入添加页面")
	@RequestMapping("/addArticle")
	public String addArticle(Integer cid, Integer modelId, String msg, HttpServletRequest request, ModelMap model) {
		// 判断有没有这个栏目权限
		Channel chnl = channelService.findById(cid);
		// The denial view is returned by relative name, unlike the "error/403" used by index.
		if (!RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN")) {
			return "../error/403";
		}
		Person person = Y9ThreadLocalHolder.getPerson();
		// The person's parent unit supplies the department name, sent to the view as RDName, and
		// the bureau is passed whole.
		OrgUnit dept = Y9PlatformApiUtil.getPersonManager().getParent(Y9ThreadLocalHolder.getTenantId(), person.getId());
		OrgUnit bureau = Y9PlatformApiUtil.getPersonManager().getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
		Channel c = null;
		if (cid != null) {
			c = channelService.findById(cid);
		}
		// The form's extra fields come from the chosen model, so modelId must name an existing
		// model.
		Model m = modelService.findById(modelId);
		List<ModelField> fieldList = modelFieldService.getList(m.getId(), false, null, null);
		List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
		model.addAttribute("cid", cid);
		model.addAttribute("model", m);
		model.addAttribute("user", person);
		model.addAttribute("RDName", dept.getName());
		model.addAttribute("fieldList", fieldList);
		model.addAttribute("typeList", typeList);
		// The current HTTP session id is handed to the form view.
		model.addAttribute("sessionid", request.getSession().getId());
		model.addAttribute("bureau", bureau);
		if (StringUtils.isNotBlank(msg)) {
			model.addAttribute("msg", msg);
		}
		if (cid != null) {
			model.addAttribute("cid", cid);
		}
		if (c != null) {
			model.addAttribute("channel", c);
		}
		return "docCenter/customized/add";
	}

	@RiseLog(operateType = "增加", operateName = "保存文章信息")
	@RequestMapping("/saveArticle/{path}")
	public String saveArticle(@PathVariable("path") String path, Article bean, ArticleExt ext, ArticleTxt txt,
			Integer modelId, String[] attPaths, String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs,
			String[] imgStyles, Integer channelId, String isPrivate, String tagname, HttpServletRequest request,
			ModelMap model, RedirectAttributes attr) {
		Site site = ContextTools.getSite(request);
		// 判断有没有这个栏目权限
		Channel chnl = channelService.findById(channelId);
		if (!RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN")) {
			return "../error/403";
		}
		// A blank title is replaced by a fixed placeholder before saving.
		if (StringUtils.isBlank(bean.getTitle())) {
			bean.setTitle("20%");
		}
		try {
			// Every request parameter prefixed "attr_" is gathered into the article's attribute
			// map.
			bean.setAttr(ServicesUtils.getRequestMap(request, "attr_"));
			// Only the exact string "1" marks the article private; null or any other value clears
			// it.
			if ("1".equals(isPrivate)) {
				bean.setIsPrivate(true);
			} else {
				bean.setIsPrivate(false);
			}
			// The saved entity replaces bean, so the id and text used below come from the
			// persisted article.
			bean = articleService.save(bean, ext, txt, site, Y9ThreadLocalHolder.getPerson().getId(), attPaths, attNames, imgPaths, imgDescs,
					thumbs, imgStyles, channelId, modelId, false);
			// 是否加入cms数据
			if (y9conf.getApp().getCms().getDataCenterSwitch()) {
				RisePermissionUtil.saveCmsInfo(bean.getId().toString(), chnl.getName(), bean.getTitle(),
						bean.getDescription(), bean.getArticleTxt().getTxt(), bean.getOrigin(), bean.getReleaseDate(),
						bean.getUrl(), Y9ThreadLocalHolder.getTenantId());
			}

			log.info("save Article id={}", bean.getId());
			attr.addAttribute("msg", "文档添加成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("文档添加失败：{}", e.getMessage());
			attr.addAttribute("cid", channelId);
			attr.addAttribute("modelId", modelId);
			attr.addAttribute("msg", "文档添加失败");
			return "redirect:/admin/customized/addArticle";
		}
		// RedirectAttributes.addAttribute puts msg into the redirect URL, where index reads it and
		// shows it.
		return "redirect:/admin/customized/" + path;
	}

	@RequestMapping(value = "/editArticle")
	@RiseLog(operateType = "修改", operateName = "跳转文章修改页面")
	public String editArticle(Integer cid, Integer id, String msg, HttpServletRequest request, ModelMap model) {
		Article article = articleService.findById(id);
		// A missing article is refused the same way as a denied one; the ADMIN check uses the
		// article's own channel.
		if (article == null || !canAdminArticles(new Integer[] { id })) {
			return "../error/403";
		}
		Channel channel = null;
		// An explicit cid overrides the article's current channel in the form.
		if (cid != null) {
			channel = channelService.findById(cid);
		} else {
			channel = article.getChannel();
		}
		if (StringUtils.isNotBlank(msg)) {
			model.addAttribute("msg", msg);
		}
		// Fields follow the article's stored model; no model id is taken from the request.
		List<ModelField> fieldList = modelFieldService.getList(article.getModel().getId(), false, null, null);
		List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
		model.addAttribute("article", article);
		model.addAttribute("channel", channel);
		model.addAttribute("fieldList", fieldList);
		model.addAttribute("typeList", typeList);
		return "docCenter/customized/edit";
	}

	@RiseLog(operateType = "修改", operateName = "保存文章修改信息")
	@RequestMapping("/updateArticle/{path}")
	public String updateArticle(@PathVariable("path") String path, Article bean, ArticleExt ext, ArticleTxt txt,
			String[] attPaths, String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs,
			String[] imgStyles, Integer channelId, Integer modelId, HttpServletRequest request, ModelMap model,
			RedirectAttributes attrs) {
		// 判断有没有这个栏目权限
		Channel chnl = channelService.findById(channelId);
		// Both the target channel and the channel the article currently belongs to must grant
		// ADMIN.
		if (!RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN")
				|| !canAdminArticles(new Integer[] { bean.getId() })) {
			return "../error/403";
		}
		Person user = Y9ThreadLocalHolder.getPerson();
		try {
			Map<String, String> attr = ServicesUtils.getRequestMap(request, "attr_");
			bean = articleService.update(bean, ext, txt, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles,
					attr, channelId, user.getId(), false);
			log.info("update Article id={}.", bean.getId());
			attrs.addAttribute("msg", "文档修改成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("文档添加失败：{}", e.getMessage());
			attrs.addAttribute("cid", channelId);
			attrs.addAttribute("id", bean.getId());
			attrs.addAttribute("msg", "文档修改失败");
			return "redirect:/admin/customized/editArticle";
		}
		return "redirect:/admin/customized/" + path;
	}

	/**
	 * 将文档置顶
	 * 
	 * @param articleGuid
	 * @param chnId
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateType = "修改", operateName = "将文章置顶")
	@RequestMapping(value = "/addtop")
	@ResponseBody
	public Map<String, Object> auditArticleTop(String articleGuid, Integer chnId, HttpServletRequest request,
			HttpServletResponse response) {
		Map<String, Object> json = new HashMap<String, Object>();
		// Accepts ids separated by commas with optional spaces, e.g. "3, 7,9" gives [3, 7, 9]; a
		// non-numeric entry throws NumberFormatException before any change.
		String[] guids = articleGuid.split(",\\s*");
		Integer[] ids = new Integer[guids.length];
		for (int i = 0; i < guids.length; i++) {
			ids[i] = Integer.parseInt(guids[i]);
		}
		// All ids are checked before any update, so a single denied article stops the whole batch.
		if (!canAdminArticles(ids)) {
			json.put("success", false);
			return json;
		}
		JdbcTemplate jdbcTemplate = (JdbcTemplate) CmsContextUtil.getBean("jdbcTemplate");
		// Each id sets is_top to 1 with its own update statement; the ids are integers parsed
		// above.
		for (int i = 0; i < guids.length; i++) {
			ids[i] = Integer.parseInt(guids[i]);
			String sql = "update tq_article t set t.is_top=1 where t.article_id=" + Integer.parseInt(guids[i]);
			jdbcTemplate.update(sql);
		}
		// The articles returned by reduct are only used for logging.
		Article[] beans = articleService.reduct(ids);
		for (Article bean : beans) {
			log.info("发布文档: id={}", bean.getId());
		}
		json.put("success", true);
		json.put("status", 1);
		return json;
	}

	/**
	 * 取消置顶
	 * 
	 * @param articleGuid
	 * @param chnId
	 * @param request
	 * @param response
	 * @return
	 */
	@RiseLog(operateType = "修改", operateName = "取消文章的置顶")
	@RequestMapping(value = "/removetop")
	@ResponseBody
	public Map<String, Object> removeArticleTop(String articleGuid, Integer chnId, HttpServletRequest request,
			HttpServletResponse response) {
		Map<String, Object> json = new HashMap<String, Object>();
		String[] guids = articleGuid.split(",\\s*");
		Integer[] ids = new Integer[guids.length];
		for (int i = 0; i < guids.length; i++) {
			ids[i] = Integer.parseInt(guids[i]);
		}
		// Same all-or-nothing check as in auditArticleTop before clearing the flag.
		if (!canAdminArticles(ids)) {
			json.put("success", false);
			return json;
		}
		JdbcTemplate jdbcTemplate = (JdbcTemplate) CmsContextUtil.getBean("jdbcTemplate");
		// Each id clears is_top to 0; otherwise this method mirrors auditArticleTop, including the
		// returned status 1.
		for (int i = 0; i < guids.length; i++) {
			ids[i] = Integer.parseInt(guids[i]);
			String sql = "update tq_article t set t.is_top=0 where t.article_id=" + Integer.parseInt(guids[i]);
			jdbcTemplate.update(sql);
		}
		Article[] beans = articleService.reduct(ids);
		for (Article bean : beans) {
			log.info("发布文档: id={}", bean.getId());
		}
		json.put("success", true);
		json.put("status", 1);
		return json;
	}

	/**
	 * Returns true for an empty array. Ids with no stored article are skipped, so they never cause
	 * a denial. The loop stops at the first article whose channel denies ADMIN.
	 */
	private boolean canAdminArticles(Integer[] ids) {
		for (Integer id : ids) {
			Article a = articleService.findById(id);
			if (a == null) {
				continue;
			}
			if (!RisePermissionUtil.checkHasPermission(a.getChannel().getCustomID(), "ADMIN")) {
				return false;
			}
		}
		return true;
	}
}
