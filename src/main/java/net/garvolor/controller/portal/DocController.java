/*
 * Serves public article pages and related requests for the CMS portal. A request for an article by
 * number goes either to a regenerated static page or to docdetailpageNo. That method counts the
 * view, rewrites and keyword-links one page of the text, and fills the model for the article's
 * content template. articleDetailageNo returns much the same data as a JSON map. Other handlers
 * report view counts, stream an attachment once its path matches a stored one, and record
 * downloads. The tenant id travels through Y9ThreadLocalHolder, so a handler that sets it changes
 * every later service call in the same request thread.
 */
package net.garvolor.controller.portal;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleAttachment;
import net.garvolor.entity.cms.doccenter.DocStatis;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ArticleTagService;
import net.garvolor.service.datacenter.DocStatisService;
import net.garvolor.service.extrafunc.CommentService;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.service.sysmgr.StaticPageService;
import net.garvolor.util.Y9CommonApiUtil;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.util.cms.CmsContextUtil;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ViewTools;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.TenantService;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DocController {
	
	@Autowired
	private ArticleService articleService;
	@Autowired
	private KeywordService keywordService;
	@Autowired
	private StaticPageService staticPageService;
	@Autowired
	private CommentService commentService;
	@Autowired
	private ArticleTagService articleTagService;
	@Autowired
	private DocStatisService statisService;
	@Autowired
	private Y9FileStoreService y9FileStoreService;
	@Autowired
    private TenantService tenantService;
	
    @Autowired
    Y9ConfigurationProperties y9config;
	

	/**
	 * A non-blank tenantId parameter is written into the thread-local holder; otherwise the
	 * thread's current tenant is read so it can be passed on. Static articles are regenerated and
	 * the view becomes their static path. Other articles render page 1 through docdetailpageNo,
	 * with path used to narrow the tenant list.
	 */
	@RequestMapping("/{path}/{docId:[0-9]+}.html")
	public String detail(@PathVariable String path, @PathVariable Integer docId, 
			@RequestParam(required = false) String tenantId, HttpServletRequest request, 
			HttpServletResponse response, ModelMap model) {
		
		if(StringUtils.isNotBlank(tenantId)) {
			Y9ThreadLocalHolder.setTenantId(tenantId);
		}else {
			tenantId = Y9ThreadLocalHolder.getTenantId();
		}
		
		Article a = articleService.findById(docId);
		if (a == null) {
			return ViewTools.pageNotFound(response);
		}

		if (a.getStaticDoc()) {
			staticPageService.staticArticle(a);
			return a.getStaticRealPath();
		} else {
			return docdetailpageNo(docId, 1, tenantId, path, request, response, model);
		}
		
	}

	/**
	 * Same branching as detail but with no channel path. tenantId is passed through untouched
	 * here; docdetailpageNo sets it on the thread-local holder only when it is non-blank.
	 */
	@RequestMapping({ "/doc/{docId:[0-9]+}", "/doc/{docId:[0-9]+}.jsp" })
	public String docdetail(@PathVariable Integer docId, String MessageId,
			@RequestParam(required = false) String tenantId, HttpServletRequest request, 
			HttpServletResponse response, ModelMap model) {
		
		Article a = articleService.findById(docId);
		if (a == null) {
			return ViewTools.pageNotFound(response);
		}
		if (a.getStaticDoc()) {
			staticPageService.staticArticle(a);
			return a.getStaticRealPath();
		} else {
			return docdetailpageNo(docId, 1, tenantId, null, request, response, model);
		}
	}

	/**
	 * page is 1-based. Page 2 becomes PageRequest.of(1, 1), and the PageImpl of an empty list with
	 * doc.getPageCount() as total tells the template which page out of how many is shown.
	 */
	@RequestMapping({ "/doc/{docId:[0-9]+}_{page:[0-9]+}", "/doc/{docId:[0-9]+}_{page:[0-9]+}.jsp" })
	public String docdetailpageNo(@PathVariable Integer docId, @PathVariable Integer page,
			@RequestParam(required = false) String tenantId, @RequestParam(required = false) String path,
			HttpServletRequest request, HttpServletResponse response, ModelMap model) {
		
		List<Tenant> allTenantList = tenantService.findByTenantType(3);
		List<Tenant> tenantList = new ArrayList<>();
		
		// With a path, only tenants whose channel manager returns a channel with an id for that
		// path are kept. An exception ends the loop and leaves whatever was collected so far;
		// without a path every tenant of type 3 is kept.
		if(StringUtils.isNotBlank(path)) {
			try {
				for (Tenant t : allTenantList) {
					CmsChannel cmsChannel = Y9CommonApiUtil.getChannelManager().getChannelByPath(t.getId(), path);
					if(cmsChannel != null && cmsChannel.getId() != null) {
						tenantList.add(t);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
			tenantList = allTenantList;
		}
		
		// Set before the lookups below so they run against this tenant.
		if(StringUtils.isNotBlank(tenantId)) {
			Y9ThreadLocalHolder.setTenantId(tenantId);
		}
		
		Site site = ContextTools.getSite(request);
		Person person = Y9ThreadLocalHolder.getPerson();
		Article doc = articleService.findById(docId);
		if (doc == null) {
			return ViewTools.pageNotFound(response);
		}
		Integer viewsCount = 0;
		// 先查到浏览次数并更新
		DocStatis statis = statisService.findById(docId);
		// A missing statistics row is created from the article before its count is read.
		if (statis == null) {
			statis = statisService.save(doc);
		}
		viewsCount = statis.getViewsCount();
		// The count is raised before the site check and link redirect below, so requests that end
		// there still count as a view. Example: a stored count of 41 is updated to 42, and
		// docviews shows 42.
		statisService.update(docId, viewsCount + 1);
		
		
		// An article from another site than the one resolved from the request is reported as not
		// found.
		if (!site.equals(doc.getSite())) {
			return ViewTools.pageNotFound(response);
		}
		// Articles with an external link are sent there through Spring's "redirect:" view prefix
		// instead of being rendered.
		if (!StringUtils.isBlank(doc.getLink())) {
			return new StringBuilder("redirect:").append(doc.getLink()).toString();
		}
		String ctx = site.getContextPath();
		ctx = ctx == null ? "" : ctx;
		String txt = doc.getTxtByNo(page);
		// Each "../.." in the page text becomes the site context path, or an empty string when it
		// is null. For example, "../../upload/a.png" with context "/cms" becomes
		// "/cms/upload/a.png".
		txt = StringUtils.replace(txt, "../..", ctx);
		txt = keywordService.attachKeyword(site.getId(), txt);
		Pageable pa = PageRequest.of(page - 1, 1);
		PageImpl impl = new PageImpl(Collections.emptyList(), pa, doc.getPageCount());
		//语义词库
		List<Map<String, Object>> ret_list = articleTagService.getTagCountsByArticleId(doc.getId());
		model.addAttribute("retlist", ret_list);
		
		model.addAttribute("user", Y9ThreadLocalHolder.getPerson());
		model.addAttribute("realName", person == null ? null : person.getName());
		model.addAttribute("page", impl);
		model.addAttribute("doc", doc);
		model.addAttribute("channel", doc.getChannel());
		model.addAttribute("title", doc.getTitle());
		model.addAttribute("txt", txt);
		model.addAttribute("docviews", (viewsCount + 1));
		model.addAttribute("CommentCount", doc.getCommentCount());
		model.addAttribute("loginUserdept",  "");
		model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
		model.addAttribute("homeBaseURL", Y9Context.getProperty("y9.common.homeBaseURL"));
		model.addAttribute("risecloudURL", Y9Context.getProperty("y9.common.risecloudURL"));
		model.addAttribute("tenantName", Y9ThreadLocalHolder.getTenantName());
		// Needs a logged-in person and ADMIN permission on the channel's custom id; for visitors
		// the check short-circuits before the channel is touched.
		model.addAttribute("isManager", person != null && RisePermissionUtil.checkHasPermission(doc.getChannel().getCustomID(), "ADMIN"));
		model.addAttribute("isVisitor", (person == null));
		// The parameter value as received, which can be null when none was passed even if the
		// thread-local holder has a tenant.
		model.addAttribute("tenantId", tenantId);
		model.addAttribute("tenantList", tenantList);
		
		ViewTools.frontData(request, model, site);
		// Passes the URL and number of the current page to the shared front-end data.
		ViewTools.frontPageData(doc.getUrl(page), model, page);

		// The view name comes from the article's content template, or its default.
		return ViewTools.getRealUrl(doc.getTplContentOrDef());
	}

	/**
	 * Replies with {"views": n} from statisService.viewsCount and does not change the count.
	 */
	@RequestMapping("/doc/viewCount")
	public void viewsCount(Integer docId, HttpServletRequest request, HttpServletResponse response) {

		Map<String, Object> json = new HashMap<String, Object>();
		Integer views = statisService.viewsCount(docId);
		json.put("views", views);
		ResponseUtils.renderJson(response, Y9JacksonUtil.writeValueAsString(json));
	}

	/**
	 * 向模型中放入当前用户、是否为领导以及是否有领导评论的信息
	 */
	public String checkView(Article doc, HttpServletRequest request, HttpServletResponse response, ModelMap model) {
		Site site = doc.getSite();
		model.put("user", Y9ThreadLocalHolder.getPerson());
		//给前台的领导评语区分角色使用
		boolean isLeader = Y9PlatformApiUtil.getRoleManager().hasRole(
				Y9ThreadLocalHolder.getTenantId(), CmsContextUtil.getSystemName(), "", "领导批示角色", Y9ThreadLocalHolder.getPerson().getId());
		// True when the current person holds the 领导批示角色 role in the current tenant and system. The
		// getPerson().getId() call above means a logged-in person must be present.
		model.put("isLeader", isLeader);
		//判断是否有领导评论
		model.put("hasLeaderComment", commentService.hasContents(site.getId(), doc.getId(), 2));
		// Only fills the model; the return value is always null.
		return null;

	}

	/**
	 * The request's attachment is used only for its path, which must equal the path of an
	 * attachment stored on the article. The file name and storage path then come from the stored
	 * record. A missing docId or path, or no match, gives 404.
	 */
	@RequestMapping("/doc/download")
    public void downloadAttachment(Integer docId,ArticleAttachment attachment,HttpServletRequest request,HttpServletResponse response){
        ArticleAttachment stored = findArticleAttachment(docId, attachment);
        if (stored == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String fileName = stored.getName();
		String uploadDir = stored.getPath();
		ServletOutputStream os = null;
        try {
            String agent = request.getHeader("USER-AGENT");
            // Firefox gets the name as an RFC 2047 encoded word holding the Base64 of its UTF-8
            // bytes. Other browsers get URL encoding with "+" turned into "%20", because
            // URLEncoder writes spaces as "+"; "a b.pdf" becomes "a%20b.pdf".
            if (-1 != agent.indexOf("Firefox")) {// firefox浏览器
                fileName = "=?UTF-8?B?"
                        + (new String(Base64.encodeBase64(fileName.getBytes("UTF-8"))))
                        + "?=";
            } else {// 其他浏览器
                fileName = URLEncoder.encode(fileName, "UTF-8");
                fileName = StringUtils.replace(fileName, "+", "%20");
            }

			response.setContentType("application/octet-stream");
            response.setHeader("Content-disposition", "attachment;filename=\"" + fileName + "\"");
            response.setHeader("Content-type", "text/html;charset=UTF-8");
			os = response.getOutputStream();
			
			// Copies the stored file, found by its stored path, into the response stream.
			y9FileStoreService.downloadFileToOutputStream(uploadDir, os);
			
		} catch (Exception e) {
            e.printStackTrace();
        }finally {
			// Runs whether or not the copy failed; errors from the copy and from closing are only
			// printed, not reported to the client.
			try {
				if (os != null) {
					os.close();
				}
			}catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}
    }

	/**
	 * Returns the first stored attachment whose path equals the requested one. It returns null for
	 * a null docId, attachment or path, a missing article, a missing attachment list, or no match.
	 */
	private ArticleAttachment findArticleAttachment(Integer docId, ArticleAttachment attachment) {
		if (docId == null || attachment == null || attachment.getPath() == null) {
			return null;
		}
		Article doc = articleService.findById(docId);
		if (doc == null || doc.getAtts() == null) {
			return null;
		}
		for (ArticleAttachment att : doc.getAtts()) {
			if (attachment.getPath().equals(att.getPath())) {
				return att;
			}
		}
		return null;
	}

	/**
	 * Records the download by name and path, then reloads the article and replies with {"count":
	 * n} for the attachment whose name equals bean's. count stays null when no name matches, and
	 * with duplicate names the last match wins.
	 */
	@RequestMapping(value = "/doc/downloadCount", method = RequestMethod.POST)
    @ResponseBody
    public Map<String,Object> downloadCount(Integer docId,ArticleAttachment bean, HttpServletRequest request, HttpServletResponse response, ModelMap model){
		articleService.updateDownloadCount(docId, bean.getName(), bean.getPath());
		
		Map<String,Object> json =new HashMap<>();
        Article doc = articleService.findById(docId);
		List<ArticleAttachment> attachemnt = doc.getAtts();
		Integer count = null;
		for (ArticleAttachment att : attachemnt) {
            if (bean.getName().equals(att.getName())) {
                count = att.getCount();
            }
        }
		json.put("count", count);
		return json;
    }
	
	/**
	 * JSON counterpart of docdetailpageNo, with the same view count increment, text rewriting,
	 * paging and user flags. It skips the site check, link redirect, tenant list and template
	 * data. Site and person are read before the required tenantId is set on the thread-local
	 * holder.
	 */
	@RequestMapping(value = "/doc/articleDetail", method = RequestMethod.POST)
    @ResponseBody
	public Map<String, Object> articleDetailageNo(@RequestParam Integer docId, @RequestParam Integer page, 
			@RequestParam String tenantId, HttpServletRequest request, 
			HttpServletResponse response, ModelMap model) {

		Map<String, Object> json =new HashMap<>();

		Site site = ContextTools.getSite(request);
		Person person = Y9ThreadLocalHolder.getPerson();
		
        Y9ThreadLocalHolder.setTenantId(tenantId);
        

		Article doc = articleService.findById(docId);
		if (doc == null) {
			// A missing article gives 404 with an empty map.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return json;
		}

		Integer viewsCount = 0;
		// 先查到浏览次数并更新
		DocStatis statis = statisService.findById(docId);
		if (statis == null) {
			statis = statisService.save(doc);
		}
		viewsCount = statis.getViewsCount();
		statisService.update(docId, viewsCount + 1);

		String ctx = site.getContextPath();
		ctx = ctx == null ? "" : ctx;
		String txt = doc.getTxtByNo(page);
		txt = StringUtils.replace(txt, "../..", ctx);
		txt = keywordService.attachKeyword(site.getId(), txt);
		// Same 1-based page mapping as in docdetailpageNo: page 3 becomes PageRequest.of(2, 1).
		Pageable pa = PageRequest.of(page - 1, 1);
		PageImpl impl = new PageImpl(Collections.emptyList(), pa, doc.getPageCount());
		//语义词库
		List<Map<String, Object>> ret_list = articleTagService.getTagCountsByArticleId(doc.getId());
		json.put("retlist", ret_list);

		json.put("user", Y9ThreadLocalHolder.getPerson());
		json.put("realName", person == null ? null : person.getName());
		json.put("page", impl);
		json.put("doc", doc);
		json.put("channel", doc.getChannel());
		json.put("title", doc.getTitle());
		json.put("txt", txt);
		json.put("docviews", (viewsCount + 1));
		json.put("CommentCount", doc.getCommentCount());
		json.put("serverName", y9config.getFeature().getSso().getServerName());
		json.put("homeBaseURL", Y9Context.getProperty("y9.common.homeBaseURL"));
		json.put("risecloudURL", Y9Context.getProperty("y9.common.risecloudURL"));
		json.put("tenantName", Y9ThreadLocalHolder.getTenantName());
		json.put("isManager", person != null && RisePermissionUtil.checkHasPermission(doc.getChannel().getCustomID(), "ADMIN"));
		json.put("isVisitor", (person == null));
		// Reads the holder, which at this point holds the tenantId set above.
		json.put("tenantId", Y9ThreadLocalHolder.getTenantId());
		return json;
	}
	
}
