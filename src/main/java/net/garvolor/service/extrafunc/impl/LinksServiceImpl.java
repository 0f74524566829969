/*
 * Stores friendly links, each optionally tied to a site and a link group, and returns them ordered
 * by priority. Lists are read either ordered by the repository for one site or sorted in memory
 * for all sites, then filtered by group and paged with CmsPageUtil. Writes resolve the group
 * through a lookup that throws for an unknown id. Priorities are either defaulted from the row
 * count or reassigned by saveOrders from the order of an id array.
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

/** Friendly links. */
@Service
@Transactional
public class LinksServiceImpl implements LinksService {

    @Autowired
    private LinksRepository linksRepository;

    @Autowired
    private LinksTypeRepository linksTypeRepository;

    @Override
    @Transactional(readOnly = true)
    public Page<Links> getPage(Integer page, Integer rows) {
        // Lists links of every site, sorted by ascending priority.
        return CmsPageUtil.page(CmsPageUtil.sort(linksRepository.findAll(), "priority", "asc"), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Links> getPage(Integer siteId, Integer typeId, Integer page, Integer rows) {
        return CmsPageUtil.page(getLinksListByTypeId(siteId, typeId), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Links> getLinksListByTypeId(Integer siteId, Integer typeId) {
        // A null siteId loads all rows and sorts them in memory; otherwise the repository returns
        // them already ordered. The typeId filter always runs in memory, and null means every
        // group.
        List<Links> list = siteId == null ? CmsPageUtil.sort(linksRepository.findAll(), "priority", "asc")
            : linksRepository.findBySiteIdOrderByPriorityAsc(siteId);
        return list.stream().filter(l -> typeId == null || Objects.equals(typeId, l.getTypeId())).collect(Collectors.toList());
    }

    @Override
    public Links save(Links bean, Integer typeId, Site site) {
        bean.setId(null);
        bean.setSiteId(site == null ? null : site.getId());
        // An unknown typeId throws IllegalArgumentException before anything is saved.
        bean.setLinksType(typeId == null ? null : findById(typeId, true));
        if (bean.getPriority() == null) {
            // The default priority is the number of stored links across every site plus one; for
            // example, 4 existing links give priority 5.
            bean.setPriority((int) linksRepository.count() + 1);
        }
        if (bean.getEnabled() == null) {
            bean.setEnabled(true);
        }
        return linksRepository.save(bean);
    }

    /**
     * Unlike the public findById, this lookup throws IllegalArgumentException instead of returning
     * null.
     */
    private LinksType findById(Integer typeId, boolean type) {
        return linksTypeRepository.findById(typeId).orElseThrow(() -> new IllegalArgumentException("链接类别不存在：" + typeId));
    }

    @Override
    @Transactional(readOnly = true)
    public Links findById(Integer id) {
        return id == null ? null : linksRepository.findById(id).orElse(null);
    }

    @Override
    public Links update(Links bean, Integer typeId) {
        Links old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("链接不存在：" + bean.getId());
        }
        // Each listed property is read from bean and copied onto old only when it is non-null, so
        // a null cannot clear it. Properties outside this list are never copied. Each name must
        // match a bean getter and setter, or BeanWrapperImpl throws.
        for (String p : new String[] {"name", "url", "logo", "description", "email", "priority", "enabled"}) {
            Object v = new org.springframework.beans.BeanWrapperImpl(bean).getPropertyValue(p);
            if (v != null) {
                new org.springframework.beans.BeanWrapperImpl(old).setPropertyValue(p, v);
            }
        }
        // A null typeId keeps the current group.
        if (typeId != null) {
            old.setLinksType(findById(typeId, true));
        }
        return linksRepository.save(old);
    }

    @Override
    public Links[] deleteByIds(Integer[] ids) {
        List<Links> list = new ArrayList<>();
        for (Integer id : ids) {
            // Unknown ids are skipped, so the returned array lists only the links actually
            // deleted.
            Links l = findById(id);
            if (l != null) {
                linksRepository.delete(l);
                list.add(l);
            }
        }
        return list.toArray(new Links[0]);
    }

    @Override
    public void saveOrders(Integer[] ids) {
        // Each priority is the link's position in ids plus one. Unknown ids are skipped but still
        // use up their position, so [7, 99, 3] with 99 missing gives link 7 priority 1 and link 3
        // priority 3.
        for (int i = 0; i < ids.length; i++) {
            Links l = findById(ids[i]);
            if (l != null) {
                l.setPriority(i + 1);
                linksRepository.save(l);
            }
        }
    }
}
