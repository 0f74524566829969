/*
 * Declares friendly-link operations: paging over all links or one site's links of one type,
 * listing by type, saving and updating with a type id, batch delete and saving a display order.
 */
package net.garvolor.service.extrafunc;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Links;

import org.springframework.data.domain.Page;

/** Friendly links. */
public interface LinksService {

    Page<Links> getPage(Integer page, Integer rows);

    Page<Links> getPage(Integer siteId, Integer typeId, Integer page, Integer rows);

    List<Links> getLinksListByTypeId(Integer siteId, Integer typeId);

    Links save(Links bean, Integer typeId, Site site);

    Links findById(Integer id);

    Links update(Links bean, Integer typeId);

    Links[] deleteByIds(Integer[] ids);

    void saveOrders(Integer[] ids);
}
