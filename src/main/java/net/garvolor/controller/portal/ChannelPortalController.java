/*
 * Serves the public pages of a CMS site: the home page, a channel's paged article listing, and two
 * JSON endpoints that return one page of a channel's articles, either unfiltered or filtered by
 * title. Each handler resolves the current Site from the request through ContextTools and looks up
 * the Channel by its path within that site. It then returns a static page path, a redirect, or a
 * template view filled from model attributes. Tenant and current person come from
 * Y9ThreadLocalHolder, and a tenantId parameter, when given, is written into that holder before
 * any lookups so later service calls see it. channelIndex records the visit and then delegates to
 * channelIndexpage for page 1.
 */
package net.garvolor.controller.portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticlePicture;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.sysmgr.StaticPageService;
import net.garvolor.util.Y9CommonApiUtil;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ViewTools;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.AppAccessTime;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.AppAccessTimeService;
import net.garvolor.y9public.service.TenantService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ChannelPortalController {
    /**
     * Key passed to ViewTools.getTplPath to pick the home template when the site defines no index
     * template of its own.
     */
    public static final String TPL_INDEX = "tpl.index";
    public static final String TPL_CHANNEL_LEADER = "tpl.channelLeader";

    @Autowired
    private AppAccessTimeService appAccessTimeService;

    @Autowired
    private ChannelService channelService;

    @Autowired
    private StaticPageService staticPageService;

    @Autowired
    private ArticleService articleService;

    @Autowired
    private TenantService tenantService;

    /**
     * Supplies the SSO server name that channel templates receive as serverName.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    @RiseLog(operateName = "跳转默认主页", operateType = "查看")
    @RequestMapping({"/public", "/index"})
    public String index(HttpServletRequest request, HttpSession session, ModelMap model) {
        Site site = ContextTools.getSite(request);
        try {
            if (!site.getStaticChannel().equals(Site.NO_STATIC)) {
                staticPageService.staticIndex(site);
                return site.getStaticRealPath();
            }
            ViewTools.frontData(request, model, site);
            String indexTpl = null;
            if (site.getTplIndexOrDef() != null) {
                indexTpl = ViewTools.getRealUrl(site.getTplIndexOrDef());
            } else {
                indexTpl = ViewTools.getTplPath(request, site.getSolutionPath(), "doc/index", TPL_INDEX);
            }
            return indexTpl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ViewTools.getTplPath(request, site.getSolutionPath(), "doc/index", TPL_INDEX);
    }

    @RiseLog(operateName = "跳转栏目列表", operateType = "查看")
    @RequestMapping({"/{path}/index", "/{path}/index.html"})
    public String channelIndex(@PathVariable String path, @RequestParam(required = false) String tenantId,
        HttpServletRequest request, HttpServletResponse response, ModelMap model) {

        Site site = ContextTools.getSite(request);
        // With a single argument, isNoneBlank behaves like isNotBlank.
        if (StringUtils.isNoneBlank(tenantId)) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        } else {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }

        Channel channel = channelService.findByPathForTag(path, site.getId());

        // Only a logged-in visitor of an existing channel gets an access record, with the
        // channel's customID used as the app id. An existing record for the pair is updated;
        // otherwise a new one is saved.
        if (null != channel && null != Y9ThreadLocalHolder.getPerson()) {
            AppAccessTime appAccessTime =
                appAccessTimeService.findByPersonIDandAppId(Y9ThreadLocalHolder.getPerson().getId(),
                    channel.getCustomID());

            if (null != appAccessTime) {
                appAccessTimeService.update(Y9ThreadLocalHolder.getPerson().getId(), channel.getCustomID(), null);
            } else {
                appAccessTimeService.save(Y9ThreadLocalHolder.getPerson().getId(), channel.getCustomID(), null);
            }
        }
        return channelIndexpage(path, 1, tenantId, request, response, model);
    }

    @RiseLog(operateName = "读取栏目的文章列表", operateType = "查看")
    @RequestMapping({"/{path}/index_{page:[0-9]+}", "/{path}/index_{page:[0-9]+}.html"})
    public String channelIndexpage(@PathVariable String path, @PathVariable Integer page,
        @RequestParam(required = false) String newsTenantId, HttpServletRequest request, HttpServletResponse response,
        ModelMap model) {

        // Keeps only the type-3 tenants whose channel manager returns a channel with a non-null id
        // at this same path; the result is exposed as tenantList. This costs one channel-manager
        // lookup per tenant.
        List<Tenant> allTenantList = tenantService.findByTenantType(3);
        List<Tenant> tenantList = new ArrayList<>();

        for (Tenant t : allTenantList) {
            CmsChannel cmsChannel = Y9CommonApiUtil.getChannelManager().getChannelByPath(t.getId(), path);
            if (cmsChannel != null && cmsChannel.getId() != null) {
                tenantList.add(t);
            }
        }

        Site site = ContextTools.getSite(request);
        Person person = Y9ThreadLocalHolder.getPerson();

        // Without an explicit newsTenantId, the current thread tenant is used, which is what a
        // call from channelIndex passes anyway.
        if (StringUtils.isBlank(newsTenantId)) {
            newsTenantId = Y9ThreadLocalHolder.getTenantId();
        }

        // 通过栏目路径获取栏目的对象
        Channel channel = channelService.findByPathForTag(path, site.getId());
        // An unknown path produces ViewTools' not-found response rather than a template.
        if (null == channel) {
            return ViewTools.pageNotFound(response);
        }

        List<Channel> nodeList = channelService.getNodeList(channel.getId());
        long docCount = articleService.getCountDoc(channel.getId());
        // A channel with an external link redirects there; a blank link and the literal string
        // "null" both count as no link. nodeList and docCount have already been queried by this
        // point.
        if (!StringUtils.isBlank(channel.getLink()) && !("null".equals(channel.getLink()))) {
            return "redirect:" + channel.getLink();
        }

        // A statically published channel has its page checked for the requested page number, and
        // the static file path for that page is returned, skipping the model entirely.
        if (channel.getStaticChannel()) {
            staticPageService.staticChannelCheck(channel, page);
            return channel.getChannelRealPath(page);
        }

        boolean isManager = false; // 是否具有管理权限
        if (channel.getPath().equals("deptNotice"))
            ;

        // isManager stays false for anonymous visitors and for channels without a customID.
        // Otherwise it reflects whether the current user holds ADMIN permission on that customID.
        if (channel.getCustomID() != null && person != null) {
            isManager = RisePermissionUtil.checkHasPermission(channel.getCustomID(), "ADMIN"); // 当请求管理员权限（ADMIN）时
        }

        model.addAttribute("docCount", docCount);
        model.addAttribute("isManager", isManager);
        model.addAttribute("channel", channel);
        model.addAttribute("nodeList", nodeList);
        model.addAttribute("loginUserName", person == null ? "" : person.getName());
        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        model.addAttribute("homeBaseURL", Y9Context.getProperty("y9.common.homeBaseURL"));
        model.addAttribute("risecloudURL", Y9Context.getProperty("y9.common.risecloudURL"));
        model.addAttribute("tenantName", Y9ThreadLocalHolder.getTenantName());
        model.addAttribute("isVisitor", person == null ? true : false); // 判断是否有登录
        model.addAttribute("tenantList", tenantList);
        model.addAttribute("newsTenantId", newsTenantId);
        // frontData adds site-wide data; frontPageData adds paging data built from the channel's
        // URL for this page number.
        ViewTools.frontData(request, model, site);
        ViewTools.frontPageData(channel.getUrl(page), model, page);
        // The list holds only the current person's id, or nothing for visitors. Y9Util.ListToSQLIN
        // turns it into an IN-clause string for the static article query.
        List<String> ancestorIds = new ArrayList<>();
        if (person != null) {
            ancestorIds.add(person.getId());
        }
        String ancestors = Y9Util.ListToSQLIN(ancestorIds);

        String url = channel.getTplChannelOrDef();
        // Only templates whose name ends in "_static.html" receive the full article list,
        // serialized as a JSON string in docList; other templates get no docList from this method.
        if (url.endsWith("_static.html")) {
            List<Map<String, Object>> list = articleService.getStaticArticleList(channel.getId(), ancestors);
            model.addAttribute("docList", Y9JacksonUtil.writeValueAsString(list));
        }
        return ViewTools.getRealUrl(url);
    }

    @RiseLog(operateName = "读取更多的文章列表", operateType = "查看")
    @RequestMapping("/channlList")
    @ResponseBody
    public void channelpage(String chnlpath, Integer pageNo, Integer pageSize, String tenantId,
        HttpServletRequest request, HttpServletResponse response, ModelMap model) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        }
        Site site = ContextTools.getSite(request);
        Channel channel = channelService.findByPathForTag(chnlpath, site.getId());
        Integer siteId = site.getId();
        Integer chnlId = channel.getId();
        Page<Article> articlePage = null;
        // This branch needs a logged-in person, since the bureau is looked up by person id; an
        // empty title means no title filter is applied.
        if (chnlpath.equals("deptNotice")) {
            Person person = Y9ThreadLocalHolder.getPerson();
            String BureauGUID = Y9PlatformApiUtil.getPersonManager()
                .getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId())
                .getId();
            articlePage = articleService.getPageArticleByBureauGUID("", BureauGUID, site.getId(), chnlId, 1, false,
                pageNo, pageSize);
        } else {
            articlePage =
                articleService.showgetPageArticle(null, null, null, siteId, chnlId, pageNo, pageSize);
        }
        // A new instance per call keeps SimpleDateFormat, which is not thread-safe, off shared
        // state. releaseDate is rendered as "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> list = new ArrayList<>();

        // Each article becomes a flat map. Pictures are reduced to entries holding only their
        // path, with null entries skipped. The requested pageNo and the channel name are copied
        // into every item.
        for (Article art : articlePage.getContent()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            List<ArticlePicture> piclist = art.getPics();
            List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
            for (ArticlePicture att : piclist) {
                Map<String, Object> pic = new HashMap<String, Object>();
                if (att != null) {
                    pic.put("path", att.getImgPath());
                    pics.add(pic);
                }
            }
            map.put("pics",pics);

            map.put("id", art.getId());
            map.put("title", art.getTitle());
            map.put("url", art.getUrl());
            map.put("origin", art.getOrigin());
            map.put("author", art.getAuthor());
            map.put("releaseDate", sdf.format(art.getReleaseDate()));
            map.put("instructionCount", art.getInstructionCount());
            map.put("commentCount", art.getCommentCount());
            map.put("description", art.getDescription());
            map.put("pageNo", pageNo);
            map.put("channelName", channel.getName());
            list.add(map);
        }
        // If serialization throws, the stack trace is printed and "[]" is sent instead, so the
        // caller still receives a JSON array.
        String json = "[]";
        try {
            json = Y9JacksonUtil.writeValueAsString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json);
    }

    @RiseLog(operateName = "读取搜索的文章列表", operateType = "查看")
    @RequestMapping("/searchChannelArticle")
    @ResponseBody
    public void searchChannelArticle(String chnlpath, String title, Integer page, Integer pageSize, String tenantId,
        HttpServletRequest request, HttpServletResponse response, ModelMap model) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        }
        Site site = ContextTools.getSite(request);
        Channel channel = channelService.findByPath(chnlpath, site.getId());
        Integer chnlId = channel.getId();
        Page<Article> articlePage = null;
        if (chnlpath.equals("deptNotice")) {
            Person person = Y9ThreadLocalHolder.getPerson();
            String BureauGUID = Y9PlatformApiUtil.getPersonManager()
                .getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId())
                .getId();
            articlePage = articleService.getPageArticleByBureauGUID(title, BureauGUID, site.getId(), chnlId, 1, false,
                page, pageSize);
        } else {
            articlePage = articleService.searchArticle(chnlId, title, site.getId(), page, pageSize);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> list = new ArrayList<>();

        // Items are built exactly as in channelpage, so clients can render search results and
        // "load more" results with the same code.
        for (Article art : articlePage.getContent()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            List<ArticlePicture> piclist = art.getPics();
            List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
            for (ArticlePicture att : piclist) {
                Map<String, Object> pic = new HashMap<String, Object>();
                if (att != null) {
                    pic.put("path", att.getImgPath());
                    pics.add(pic);
                }
            }
            map.put("pics",pics);

            map.put("id", art.getId());
            map.put("title", art.getTitle());
            map.put("url", art.getUrl());
            map.put("origin", art.getOrigin());
            map.put("author", art.getAuthor());
            map.put("releaseDate", sdf.format(art.getReleaseDate()));
            map.put("instructionCount", art.getInstructionCount());
            map.put("commentCount", art.getCommentCount());
            map.put("description", art.getDescription());
            map.put("pageNo", page);
            map.put("channelName", channel.getName());
            list.add(map);
        }
        String json = "[]";
        try {
            json = Y9JacksonUtil.writeValueAsString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON, or "[]" after a serialization failure, is written to the response by
        // ResponseUtils.
        ResponseUtils.renderJson(response, json);
    }
}
