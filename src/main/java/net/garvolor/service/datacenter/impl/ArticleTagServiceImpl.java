/*
 * Counts and lists the ArticleTag rows held by ArticleTagRepository. The three count methods each
 * fetch a set of rows (all rows, one article's rows or one channel's rows) and pass them to the
 * shared count helper, which folds them into maps with a tagName and a count. The other lookups
 * return the rows unchanged. Reads run in read-only transactions and save runs in the class-wide
 * read-write one.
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

/** Tags of articles. */
@Service
@Transactional
public class ArticleTagServiceImpl implements ArticleTagService {

    @Autowired
    private ArticleTagRepository repository;

    @Override
    public void save(ArticleTag tag) {
        repository.save(tag);
    }

    /**
     * Groups rows by tag name. merge starts each new name at 1 and adds 1 for each repeat, and the
     * LinkedHashMap keeps names in the order first met. Tags a, b, a give [{tagName a, count 2},
     * {tagName b, count 1}], and an empty list gives an empty list.
     */
    private static List<Map<String, Object>> count(List<ArticleTag> tags) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (ArticleTag t : tags) {
            counts.merge(t.getTagName(), 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        counts.forEach((k, v) -> {
            Map<String, Object> m = new HashMap<>();
            m.put("tagName", k);
            m.put("count", v);
            rows.add(m);
        });
        return rows;
    }

    @Override
    @Transactional(readOnly = true)
    public List<Map<String, Object>> getAllTagCounts() {
        return count(repository.findAll());
    }

    @Override
    @Transactional(readOnly = true)
    public List<Map<String, Object>> getTagCountsByArticleId(Integer articleId) {
        return count(repository.findByArticleId(articleId));
    }

    @Override
    @Transactional(readOnly = true)
    public List<Map<String, Object>> getTagCountsByChannelId(Integer id) {
        return count(repository.findByChannelId(id));
    }

    @Override
    @Transactional(readOnly = true)
    public List<ArticleTag> getArticleTagByArticleTitle(Article article) {
        // Looks the rows up by the article's id, so the article must be non-null.
        return repository.findByArticleId(article.getId());
    }

    @Override
    @Transactional(readOnly = true)
    public List<ArticleTag> getArticleTagByTagNameAndChannelId(String tagName, Channel channel) {
        // A null channel sends a null channel id to the repository query instead of failing here.
        return repository.findByTagNameAndChannelId(tagName, channel == null ? null : channel.getId());
    }
}
