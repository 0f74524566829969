/*
 * Publishes the content site as static files with FreeMarker. Each public method builds a model
 * from base(site), which holds the site, empty base and ctx prefixes and, when the site is
 * non-null, its channels and first 20 verified articles. It then adds page-specific entries and
 * passes the model to render, which loads the template and writes UTF-8 output to a path resolved
 * under the web root. staticChannelPage writes all of a channel's list pages and then each of its
 * verified articles. The single-page methods wrap IO and template errors in IllegalStateException,
 * while staticChannelPage lets channel-page errors propagate as declared.
 */
package net.garvolor.service.sysmgr.impl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.sysmgr.StaticPageService;
import net.garvolor.util.cms.CmsPaths;
import net.garvolor.util.cms.ViewTools;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/** Renders the site's index, channel and article templates into static files under the web root. */
@Service
@Transactional(readOnly = true)
public class StaticPageServiceImpl implements StaticPageService {

    @Autowired
    @Lazy
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @Autowired
    @Lazy
    private ChannelService channelService;

    @Autowired
    @Lazy
    private ArticleService articleService;

    /**
     * tplPath goes through ViewTools.getRealUrl before template lookup; staticPath goes through
     * CmsPaths.real, which throws IllegalArgumentException when it climbs out of the web root.
     */
    private void render(String tplPath, Map<String, Object> data, String staticPath) throws IOException, TemplateException {
        Template t = freeMarkerConfigurer.getConfiguration().getTemplate(ViewTools.getRealUrl(tplPath));
        File out = CmsPaths.real(staticPath);
        // Creates missing folders first, since the output stream cannot create a file inside a
        // folder that does not exist.
        out.getParentFile().mkdirs();
        // Files.newOutputStream creates the file or truncates an existing one, so a re-render
        // replaces the old page; try-with-resources closes the writer even when processing fails.
        try (Writer w = new OutputStreamWriter(Files.newOutputStream(out.toPath()), StandardCharsets.UTF_8)) {
            t.process(data, w);
        }
    }

    private Map<String, Object> base(Site site) {
        Map<String, Object> m = new HashMap<>();
        m.put("site", site);
        m.put("base", "");
        m.put("ctx", "");
        if (site != null) {
            m.put("channelList", channelService.getChannelBySite(site.getId(), null, null, null, null, null));
            // Page 1 with size 20, so templates see at most the first 20 verified articles of the
            // site.
            m.put("articleList", articleService.getVerifiedPageArticle(null, null, site.getId(), null, 1, 20).getContent());
        }
        return m;
    }

    @Override
    public void staticIndex(Site site) {
        try {
            render(site.getTplIndexOrDef(), base(site), site.getStaticRealPath());
        } catch (IOException | TemplateException e) {
            throw new IllegalStateException("首页静态化失败：" + e.getMessage(), e);
        }
    }

    @Override
    public void staticChannelCheck(Channel channel, Integer page) {
        try {
            // A null page means the first page.
            renderChannel(channel, page == null ? 1 : page);
        } catch (IOException | TemplateException e) {
            throw new IllegalStateException("栏目静态化失败：" + e.getMessage(), e);
        }
    }

    private void renderChannel(Channel channel, int page) throws IOException, TemplateException {
        Map<String, Object> m = base(channel.getSite());
        m.put("channel", channel);
        m.put("pageNo", page);
        m.put("nodeList", channelService.getNodeList(channel.getId()));
        m.put("docCount", articleService.getCountDoc(channel.getId()));
        // The output path depends on the page number, so each list page gets its own file.
        render(channel.getTplChannelOrDef(), m, channel.getChannelRealPath(page));
    }

    @Override
    public void staticArticle(Article article) {
        Map<String, Object> m = base(article.getSite());
        m.put("doc", article);
        m.put("channel", article.getChannel());
        // Only text number 1 is rendered, matching pageNo 1 below.
        m.put("txt", article.getTxtByNo(1));
        m.put("pageNo", 1);
        try {
            render(article.getTplContentOrDef(), m, article.getStaticRealPath());
        } catch (IOException | TemplateException e) {
            throw new IllegalStateException("文档静态化失败：" + e.getMessage(), e);
        }
    }

    /** Writes every page of the channel and its approved articles; answers the number of files written. */
    @Override
    public int staticChannelPage(Channel channel) throws IOException, TemplateException {
        int n = 0;
        long count = articleService.getCountDoc(channel.getId());
        // Ceiling division by 20 with at least one page: 45 articles give (45 + 19) / 20 = 3
        // pages, and 0 articles still give 1 page.
        int pages = (int) Math.max(1, (count + 19) / 20);
        for (int p = 1; p <= pages; p++) {
            renderChannel(channel, p);
            n++;
        }
        // A page size of Integer.MAX_VALUE reads all verified articles of the channel in a single
        // page.
        Page<Article> docs = articleService.getVerifiedPageArticle(null, null, null, channel.getId(), 1, Integer.MAX_VALUE);
        List<Article> list = docs.getContent();
        for (Article a : list) {
            staticArticle(a);
            n++;
        }
        return n;
    }
}
