/*
 * Stores the ext and text rows of articles and channels, reads template selections, removes
 * article attachments and keeps a per-article statistics row for view, download and comment
 * counts. Each save(…, owner) method sets both sides of the one-to-one link before saving the
 * child row, so the in-memory owner sees the new child at once. The update methods for text rows
 * edit the owner's existing row in place, or fall back to save when the owner has none. The
 * class-level @Transactional gives every public method a transaction, and read methods mark it
 * read-only.
 */
package net.garvolor.service.datacenter.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.*;
import net.garvolor.repository.cms.*;
import net.garvolor.service.datacenter.*;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** The ext and text rows of articles and channels, template choices, attachments and view counts. */
@Service
@Transactional
public class ArticlePartsServiceImpl implements ArticleExtService, ArticleTxtService, ChannelExtService,
    ChannelTxtService, ChnlTplSelectionService, ArticleAttachmentService, DocStatisService {

    @Autowired
    private ArticleExtRepository articleExtRepository;

    @Autowired
    private ArticleTxtRepository articleTxtRepository;

    @Autowired
    private ChannelExtRepository channelExtRepository;

    @Autowired
    private ChannelTxtRepository channelTxtRepository;

    @Autowired
    private ChnlTplSelectionRepository chnlTplSelectionRepository;

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private DocStatisRepository docStatisRepository;

    /**
     * Only the ext row is saved here, and the article is linked only in memory.
     */
    @Override
    public ArticleExt save(ArticleExt articleExt, Article article) {
        articleExt.setArticle(article);
        article.setArticleExt(articleExt);
        return articleExtRepository.save(articleExt);
    }

    @Override
    public ArticleExt update(ArticleExt articleExt) {
        return articleExtRepository.save(articleExt);
    }

    @Override
    @Transactional(readOnly = true)
    public ArticleExt findByArticleId(Integer id) {
        return articleExtRepository.findFirstByArticleId(id);
    }

    @Override
    public ArticleTxt save(ArticleTxt txt, Article article) {
        txt.setArticle(article);
        article.setArticleTxt(txt);
        return articleTxtRepository.save(txt);
    }

    /**
     * When the article already has a text row, only its txt value is copied over, so the row keeps
     * its own ID and article link and the passed txt object is not saved.
     */
    @Override
    public ArticleTxt update(ArticleTxt txt, Article article) {
        ArticleTxt old = article.getArticleTxt();
        if (old == null) {
            return save(txt, article);
        }
        old.setTxt(txt.getTxt());
        return articleTxtRepository.save(old);
    }

    @Override
    public ChannelExt save(ChannelExt ext, Channel channel) {
        ext.setChannel(channel);
        channel.setExt(ext);
        return channelExtRepository.save(ext);
    }

    @Override
    public ChannelExt update(ChannelExt ext) {
        return channelExtRepository.save(ext);
    }

    @Override
    public ChannelTxt save(ChannelTxt txt, Channel channel) {
        txt.setChannel(channel);
        channel.setTxt(txt);
        return channelTxtRepository.save(txt);
    }

    /**
     * Same pattern as the article text update: an existing row gets only txtval copied, and a
     * missing one is created through save.
     */
    @Override
    public ChannelTxt update(ChannelTxt txt, Channel channel) {
        ChannelTxt old = channel.getTxt();
        if (old == null) {
            return save(txt, channel);
        }
        old.setTxtval(txt.getTxtval());
        return channelTxtRepository.save(old);
    }

    /**
     * A channel that appears in several selections for the model is listed once, at its first
     * position.
     */
    @Override
    @Transactional(readOnly = true)
    public List<Integer> getChannelIdByModelId(Integer id) {
        return chnlTplSelectionRepository.findByModelId(id).stream().map(s -> s.getChannel().getId()).distinct()
            .collect(Collectors.toList());
    }

    /**
     * Attachments are removed from the article's collection and the article is saved. A missing
     * article does nothing, and a null path matches no attachment.
     */
    @Override
    public void deleteByArticleIdAndPath(Integer articleId, String path) {
        articleRepository.findById(articleId).ifPresent(a -> {
            a.getAtts().removeIf(att -> path != null && path.equals(att.getPath()));
            articleRepository.save(a);
        });
    }

    @Override
    public boolean existsByPath(String path) {
        return articleRepository.existsByAttsPath(path);
    }

    /**
     * The statistics row shares the article's ID. If none exists, one is created with all three
     * counters at 0; an existing row is saved back unchanged.
     */
    @Override
    public DocStatis save(Article article) {
        DocStatis s = docStatisRepository.findById(article.getId()).orElse(null);
        if (s == null) {
            s = new DocStatis();
            s.setId(article.getId());
            s.setViewsCount(0);
            s.setDownloadCount(0);
            s.setCommentCount(0);
        }
        return docStatisRepository.save(s);
    }

    /**
     * The passed row is re-keyed to the article's ID whatever ID it held, so it replaces or
     * creates that article's row.
     */
    @Override
    public DocStatis save(Article article, DocStatis statis) {
        statis.setId(article.getId());
        return docStatisRepository.save(statis);
    }

    /**
     * A newly created row gets only its ID and view count here; the download and comment counters
     * are not set.
     */
    @Override
    public DocStatis update(Integer articleId, Integer viewCount) {
        DocStatis s = docStatisRepository.findById(articleId).orElseGet(() -> {
            DocStatis n = new DocStatis();
            n.setId(articleId);
            return n;
        });
        s.setViewsCount(viewCount);
        // The article is not saved explicitly. It is loaded in this transaction, so JPA writes the
        // new count when the transaction commits, and a missing article is skipped.
        articleRepository.findById(articleId).ifPresent(a -> a.setViewsCount(viewCount));
        return docStatisRepository.save(s);
    }

    @Override
    @Transactional(readOnly = true)
    public DocStatis findById(Integer id) {
        return id == null ? null : docStatisRepository.findById(id).orElse(null);
    }

    /**
     * A null ID, a missing row or a null count all give 0.
     */
    @Override
    @Transactional(readOnly = true)
    public Integer viewsCount(Integer id) {
        DocStatis s = findById(id);
        return s == null || s.getViewsCount() == null ? 0 : s.getViewsCount();
    }
}
