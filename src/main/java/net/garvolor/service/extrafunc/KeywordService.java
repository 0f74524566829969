/*
 * Declares keyword operations: a paged listing for a site with cache and ordering flags, an
 * operation that takes a site's content and returns a string, and lookup, save, update and single
 * or batch deletion.
 */
package net.garvolor.service.extrafunc;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Keyword;

import org.springframework.data.domain.Page;

/**
 * @description 关键词service
 *
 */
public interface KeywordService {

    Page<Keyword> getListBySiteId(Integer siteId, boolean isCache, boolean isOrder, String sortname,
        String sortorder, Integer page, Integer rows);

    String attachKeyword(Integer siteId, String content);

    Keyword findById(Integer id);

    /**
     * Saving takes the owning site alongside the bean.
     */
    Keyword save(Keyword bean, Site site);

    Keyword update(Keyword bean);

    Keyword deleteById(Integer id);

    Keyword[] deleteByIds(Integer[] ids);

    Page<Keyword> getPageList(String sortname, String sortorder, Integer page, Integer rows);
}
