package net.garvolor.service.sysmgr;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Site;

import org.springframework.data.domain.Page;

/** Sites. */
public interface SiteService {

    /**
     * Returns null for an unknown id.
     */
    Site findById(Integer id);

    List<Site> getList();

    List<Site> list();

    Page<Site> getPageList(Integer page, Integer rows);

    /** Saves a new site; the channels named are copied from the site siteId into it. */
    Site save(Site bean, String personId, Integer siteId, Integer[] channelIds);

    Site update(Site bean);

    /**
     * Returns only the sites that existed. Unknown ids are skipped.
     */
    Site[] deleteByIds(Integer[] ids);

    Site findByDomain(String domain, boolean cacheable);
}
