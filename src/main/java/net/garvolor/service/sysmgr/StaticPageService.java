package net.garvolor.service.sysmgr;

import java.io.IOException;

import freemarker.template.TemplateException;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;

/** Writes the site's pages as static HTML files under the web root. */
public interface StaticPageService {

    void staticIndex(Site site);

    void staticChannelCheck(Channel channel, Integer page);

    void staticArticle(Article article);

    /**
     * Can fail on file access with IOException, or while FreeMarker renders, with
     * TemplateException.
     */
    int staticChannelPage(Channel channel) throws IOException, TemplateException;
}
