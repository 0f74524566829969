/*
 * Manages per-site keyword records and rewrites article HTML so that enabled keywords become
 * links. attachKeyword reads the site's keywords and tries the longest names first. For each
 * keyword it wraps one occurrence in an anchor, using insideLink and insideTag to skip text that
 * is already in a link or inside markup. The remaining methods are repository lookups, inserts,
 * partial updates and in-memory sorting and paging through CmsPageUtil.
 */
package net.garvolor.service.extrafunc.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.*;
import net.garvolor.repository.cms.*;
import net.garvolor.service.extrafunc.*;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Site keywords: each enabled keyword in an article text becomes a link to its address. */
@Service
@Transactional
public class KeywordServiceImpl implements KeywordService {

    @Autowired
    private KeywordRepository repository;

    @Override
    @Transactional(readOnly = true)
    public Page<Keyword> getListBySiteId(Integer siteId, boolean isCache, boolean isOrder, String sortname,
        String sortorder, Integer page, Integer rows) {
        // A null siteId lists keywords of all sites, and sorting falls back to the id property
        // when no sortname is given.
        List<Keyword> list = siteId == null ? repository.findAll() : repository.findBySiteId(siteId);
        return CmsPageUtil.page(CmsPageUtil.sort(list, sortname == null ? "id" : sortname, sortorder), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public String attachKeyword(Integer siteId, String content) {
        if (content == null || content.isEmpty()) {
            return content;
        }
        String out = content;
        // Disabled keywords and empty names are dropped. Sorting by descending name length links a
        // longer name such as "open source" before "open"; the match for "open" inside the new
        // anchor is then skipped by insideLink.
        List<Keyword> list = repository.findBySiteId(siteId).stream()
            .filter(k -> !Boolean.TRUE.equals(k.getDisabled()) && k.getName() != null && !k.getName().isEmpty())
            .sorted(Comparator.comparing((Keyword k) -> k.getName().length()).reversed()).collect(Collectors.toList());
        for (Keyword k : list) {
            // Only the first occurrence outside an existing link is considered. If that occurrence
            // lies inside a tag, the keyword stays unlinked and no later occurrence is tried.
            int i = out.indexOf(k.getName());
            while (i >= 0 && insideLink(out, i)) {
                i = out.indexOf(k.getName(), i + 1);
            }
            if (i >= 0 && !insideTag(out, i)) {
                // A keyword without a url links to "#".
                out = out.substring(0, i) + "<a href=\"" + (k.getUrl() == null ? "#" : k.getUrl()) + "\" target=\"_blank\">"
                    + k.getName() + "</a>" + out.substring(i + k.getName().length());
            }
        }
        return out;
    }

    /**
     * Returns true when the last '<' at or before i comes after the last '>', meaning i lies
     * within an unclosed tag. For example, in "a<b>c" at i=4, lt is 1 and gt is 3, so the result
     * is false. With neither character present, both are -1 and the result is false.
     */
    private static boolean insideTag(String s, int i) {
        int lt = s.lastIndexOf('<', i);
        int gt = s.lastIndexOf('>', i);
        return lt > gt;
    }

    /**
     * Uses the same comparison with "<a " and "</a>": an anchor opened before i and not yet closed
     * means i is link text.
     */
    private static boolean insideLink(String s, int i) {
        int open = s.lastIndexOf("<a ", i);
        int close = s.lastIndexOf("</a>", i);
        return open > close;
    }

    @Override
    @Transactional(readOnly = true)
    public Keyword findById(Integer id) {
        return id == null ? null : repository.findById(id).orElse(null);
    }

    @Override
    public Keyword save(Keyword bean, Site site) {
        // The id is cleared, so save always inserts. The site comes from the argument, and
        // disabled defaults to false.
        bean.setId(null);
        bean.setSiteId(site == null ? null : site.getId());
        if (bean.getDisabled() == null) {
            bean.setDisabled(false);
        }
        return repository.save(bean);
    }

    @Override
    public Keyword update(Keyword bean) {
        // This is a partial update: null fields keep their stored values, and an unknown id throws
        // IllegalArgumentException.
        Keyword old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("关键词不存在：" + bean.getId());
        }
        if (bean.getName() != null) {
            old.setName(bean.getName());
        }
        if (bean.getUrl() != null) {
            old.setUrl(bean.getUrl());
        }
        if (bean.getDisabled() != null) {
            old.setDisabled(bean.getDisabled());
        }
        if (bean.getPriority() != null) {
            old.setPriority(bean.getPriority());
        }
        return repository.save(old);
    }

    @Override
    public Keyword deleteById(Integer id) {
        Keyword k = findById(id);
        if (k != null) {
            repository.delete(k);
        }
        return k;
    }

    @Override
    public Keyword[] deleteByIds(Integer[] ids) {
        List<Keyword> list = new ArrayList<>();
        for (Integer id : ids) {
            Keyword k = deleteById(id);
            if (k != null) {
                list.add(k);
            }
        }
        return list.toArray(new Keyword[0]);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Keyword> getPageList(String sortname, String sortorder, Integer page, Integer rows) {
        // Lists keywords of every site, with no site filter.
        return CmsPageUtil.page(CmsPageUtil.sort(repository.findAll(), sortname, sortorder), page, rows);
    }
}
