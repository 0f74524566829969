package net.garvolor.util.cms;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import freemarker.core.Environment;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;
import freemarker.template.utility.DeepUnwrap;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.y9.Y9Context;

import org.springframework.data.domain.Page;
import org.springframework.ui.ModelMap;

/** Helpers of the public site's views and FreeMarker tags. */
public class ViewTools {

    /** Number of items a tag lists when it names no count. */
    public static final int DEFAULT_COUNT = 10;

    /** Puts the site, its top channels and its latest approved articles into the model. */
    public static void frontData(HttpServletRequest request, ModelMap model, Site site) {
        // "base" and "ctx" both hold the context path, so templates can use either name.
        model.addAttribute("site", site);
        model.addAttribute("base", request.getContextPath());
        model.addAttribute("ctx", request.getContextPath());
        // With no site, only site, base and ctx are set; channelList and articleList are absent
        // rather than empty.
        if (site == null) {
            return;
        }
        ChannelService channelService = Y9Context.getBean(ChannelService.class);
        ArticleService articleService = Y9Context.getBean(ArticleService.class);
        List<Channel> top = channelService.getChannelBySite(site.getId(), null, null, null, null, null);
        model.addAttribute("channelList", top);
        // Only the page's content list goes into the model, so templates get no paging data from
        // this attribute.
        Page<Article> latest = articleService.getVerifiedPageArticle(null, null, site.getId(), null, 1, 20);
        model.addAttribute("articleList", latest.getContent());
    }

    /** Puts the page number and the address of the page into the model. */
    public static void frontPageData(String url, ModelMap model, int page) {
        // Example: "/news/list_2.html" gives urlPrefix "/news/list_2" and urlSuffix ".html". A url
        // with no dot stays whole with an empty suffix, and a null url gives a null prefix.
        model.addAttribute("pageNo", page);
        model.addAttribute("location", url);
        int i = url == null ? -1 : url.lastIndexOf('.');
        model.addAttribute("urlPrefix", i < 0 ? url : url.substring(0, i));
        model.addAttribute("urlSuffix", i < 0 ? "" : url.substring(i));
    }

    /** The view name of a site template path (the leading slash dropped). */
    public static String getRealUrl(String tplPath) {
        if (tplPath == null) {
            return null;
        }
        // Only one leading slash is removed, so "//a" becomes "/a".
        return tplPath.startsWith("/") ? tplPath.substring(1) : tplPath;
    }

    /** The view name of a template of the site's template set. */
    public static String getTplPath(HttpServletRequest request, String solutionPath, String dir, String name) {
        // Example: a blank solution path and the name "tpl.index" give "cms/default/index.html";
        // "/t/s" and "list" give "t/s/list.html".
        String sol = solutionPath == null || solutionPath.isEmpty() ? "/cms/default" : solutionPath;
        String file = "tpl.index".equals(name) ? "index" : name;
        return getRealUrl(sol + "/" + file + ".html");
    }

    /** Answers 404 and returns no view. */
    public static String pageNotFound(HttpServletResponse response) {
        try {
            // The error is sent before null is returned, so the controller renders no view of its
            // own.
            response.sendError(HttpServletResponse.SC_NOT_FOUND, "页面不存在");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The site of the page being rendered (template variable "site"). */
    public static Site getSite(Environment env) throws TemplateModelException {
        // If the variable is missing or holds something other than a Site, the site bound to the
        // thread or request is used.
        TemplateModel m = env.getGlobalVariable("site");
        Object o = m == null ? null : DeepUnwrap.unwrap(m);
        if (o instanceof Site) {
            return (Site) o;
        }
        return Y9SiteThreadLocalHolder.getSite();
    }

    /** The page number of the page being rendered (template variable "pageNo", default 1). */
    public static int getPageNo(Environment env) throws TemplateModelException {
        TemplateModel m = env.getGlobalVariable("pageNo");
        if (m instanceof TemplateNumberModel) {
            return ((TemplateNumberModel) m).getAsNumber().intValue();
        }
        if (m instanceof TemplateScalarModel) {
            String s = ((TemplateScalarModel) m).getAsString();
            // Only plain digits are parsed, so "-1", "+2" or "abc" give page 1.
            if (s.matches("[0-9]+")) {
                return Integer.parseInt(s);
            }
        }
        return 1;
    }

    /** The "count" parameter of a tag (default 10). */
    @SuppressWarnings("rawtypes")
    public static int getCount(Map params) throws TemplateModelException {
        Object v = params.get("count");
        if (v instanceof TemplateNumberModel) {
            return ((TemplateNumberModel) v).getAsNumber().intValue();
        }
        if (v instanceof TemplateScalarModel) {
            // A count string that is not a number throws NumberFormatException and does not fall
            // back to the default.
            return Integer.parseInt(((TemplateScalarModel) v).getAsString());
        }
        return DEFAULT_COUNT;
    }

    /** Writes page links under a paged tag's list, from the template variables "page" and "urlPrefix". */
    @SuppressWarnings("rawtypes")
    public static void includePagination(Site site, Map params, Environment env) throws TemplateException, IOException {
        // Nothing is written unless "page" unwraps to a Spring Data Page.
        Object p = DeepUnwrap.unwrap(env.getVariable("page"));
        if (!(p instanceof Page)) {
            return;
        }
        Page<?> page = (Page<?>) p;
        TemplateModel prefixModel = env.getGlobalVariable("urlPrefix");
        String prefix = prefixModel instanceof TemplateScalarModel ? ((TemplateScalarModel) prefixModel).getAsString() : "";
        StringBuilder sb = new StringBuilder("<div class=\"pagination\">");
        // With zero total pages the output is just the empty pagination div.
        for (int i = 1; i <= page.getTotalPages(); i++) {
            // Page.getNumber is zero-based and links are one-based, hence the +1.
            if (i == page.getNumber() + 1) {
                sb.append("<span>").append(i).append("</span> ");
            } else {
                // Page 1 links to prefix + ".html" and page n to prefix + "_n.html"; with prefix
                // "/news/list", page 3 is "/news/list_3.html".
                sb.append("<a href=\"").append(prefix).append(i > 1 ? "_" + i : "").append(".html\">").append(i).append("</a> ");
            }
        }
        sb.append("</div>");
        env.getOut().write(sb.toString());
    }
}
