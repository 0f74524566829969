/*
 * Keeps link groups for friendly links, ordered by priority, and removes a group's links along
 * with the group. Listing reads one site's groups ordered by the repository, or every group, and
 * then sorts and pages them through CmsPageUtil. save acts as insert-or-update depending on
 * whether the bean's id matches a stored row.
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

/** Groups of friendly links (deleting a group deletes its links). */
@Service
@Transactional
public class LinksTypeServiceImpl implements LinksTypeService {

    @Autowired
    private LinksRepository linksRepository;

    @Autowired
    private LinksTypeRepository linksTypeRepository;

    @Override
    @Transactional(readOnly = true)
    public List<LinksType> getList(Integer siteId, String sort, String order) {
        List<LinksType> list = siteId == null ? linksTypeRepository.findAll() : linksTypeRepository.findBySiteIdOrderByPriorityAsc(siteId);
        // Without a sort field, the groups are sorted by priority; the order argument decides the
        // direction.
        return CmsPageUtil.sort(list, sort == null ? "priority" : sort, order);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<LinksType> getPage(Integer page, Integer rows) {
        return CmsPageUtil.page(CmsPageUtil.sort(linksTypeRepository.findAll(), "priority", "asc"), page, rows);
    }

    /** Saves a new group, or updates the one whose id the bean carries. */
    @Override
    public LinksType save(LinksType bean, Site site) {
        // An id that matches no row falls through to the insert path below, where the id is
        // cleared and a new row is created.
        if (bean.getId() != null) {
            LinksType old = linksTypeRepository.findById(bean.getId()).orElse(null);
            if (old != null) {
                // Only non-null name, description and priority overwrite the stored group; its
                // site is left unchanged.
                if (bean.getName() != null) {
                    old.setName(bean.getName());
                }
                if (bean.getDescription() != null) {
                    old.setDescription(bean.getDescription());
                }
                if (bean.getPriority() != null) {
                    old.setPriority(bean.getPriority());
                }
                return linksTypeRepository.save(old);
            }
        }
        bean.setId(null);
        bean.setSiteId(site == null ? null : site.getId());
        if (bean.getPriority() == null) {
            // The default priority is the number of stored groups across every site plus one; for
            // example, 2 groups give priority 3.
            bean.setPriority((int) linksTypeRepository.count() + 1);
        }
        return linksTypeRepository.save(bean);
    }

    @Override
    @Transactional(readOnly = true)
    public LinksType findById(Integer id) {
        return id == null ? null : linksTypeRepository.findById(id).orElse(null);
    }

    @Override
    public LinksType[] deleteByIds(Integer[] ids) {
        List<LinksType> list = new ArrayList<>();
        for (Integer id : ids) {
            LinksType t = findById(id);
            // Unknown ids are skipped and do not appear in the returned array.
            if (t == null) {
                continue;
            }
            // Every link is scanned, and those whose type id equals this group's id are deleted
            // before the group itself.
            for (Links l : linksRepository.findAll()) {
                if (Objects.equals(id, l.getTypeId())) {
                    linksRepository.delete(l);
                }
            }
            linksTypeRepository.delete(t);
            list.add(t);
        }
        return list.toArray(new LinksType[0]);
    }
}
