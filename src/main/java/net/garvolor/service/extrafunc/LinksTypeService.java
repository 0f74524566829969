/*
 * Declares operations for groups of friendly links: sorted listing per site, paging, saving under
 * a site, lookup and batch delete.
 */
package net.garvolor.service.extrafunc;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.LinksType;

import org.springframework.data.domain.Page;

/** Groups of friendly links. */
public interface LinksTypeService {

    List<LinksType> getList(Integer siteId, String sort, String order);

    Page<LinksType> getPage(Integer page, Integer rows);

    LinksType save(LinksType bean, Site site);

    LinksType findById(Integer id);

    LinksType[] deleteByIds(Integer[] ids);
}
