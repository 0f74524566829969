/*
 * Manages article types: listing, paging, a default pick, and create, update and delete through
 * ArticleTypeRepository. Every read starts from the all helper, which loads every type, can drop
 * disabled ones and orders the rest by orderIndex. Callers then re-sort, filter or page the result
 * with CmsPageUtil. Before a type is deleted, the articles that use it have their type id cleared
 * through ArticleRepository.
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

/** Article types. */
@Service
@Transactional
public class ArticleTypeServiceImpl implements ArticleTypeService {

    @Autowired
    private ArticleTypeRepository repository;

    @Autowired
    private ArticleRepository articleRepository;

    /**
     * Loads all types. With onlyEnabled, keeps those whose disabled flag is not TRUE, so a null
     * flag counts as enabled. Then sorts by orderIndex ascending.
     */
    private List<ArticleType> all(boolean onlyEnabled) {
        List<ArticleType> list = repository.findAll();
        if (onlyEnabled) {
            list = list.stream().filter(t -> !Boolean.TRUE.equals(t.getDisabled())).collect(Collectors.toList());
        }
        return CmsPageUtil.sort(list, "orderIndex", "asc");
    }

    /** Callers pass (onlyEnabled, sort, order, page, rows). */
    @Override
    @Transactional(readOnly = true)
    public Page<ArticleType> getPageList(boolean onlyEnabled, String sort, String order, int pageNo, int pageSize) {
        return CmsPageUtil.page(CmsPageUtil.sort(all(false), sort, order), pageNo, pageSize);
    }

    /** Callers pass (onlyEnabled, sort, order). */
    @Override
    @Transactional(readOnly = true)
    public List<ArticleType> getList(boolean onlyEnabled, String sort, String order) {
        return CmsPageUtil.sort(all(onlyEnabled), sort, order);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ArticleType> getList(String siteId, String userGuid, String name) {
        // Keeps types whose name contains name as a substring. A null name keeps every type, and a
        // type with a null name drops out whenever name is given.
        return all(false).stream().filter(t -> name == null || (t.getName() != null && t.getName().contains(name)))
            .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public ArticleType getDef() {
        // The default is the enabled type with the lowest orderIndex, or null when no type is
        // enabled.
        List<ArticleType> list = all(true);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @Transactional(readOnly = true)
    public ArticleType findById(Integer id) {
        // A null id yields null without a query.
        return id == null ? null : repository.findById(id).orElse(null);
    }

    @Override
    public ArticleType save(ArticleType bean) {
        // Clearing the id makes the save add a new row even when the caller passed an object with
        // an id.
        bean.setId(null);
        if (bean.getOrderIndex() == null) {
            // A missing orderIndex places the type after the stored count: with 4 types stored,
            // the new one gets 5.
            bean.setOrderIndex((int) repository.count() + 1);
        }
        return repository.save(bean);
    }

    @Override
    public ArticleType update(ArticleType bean) {
        ArticleType old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("类型不存在：" + bean.getId());
        }
        // Copies only the listed properties that are non-null on bean onto the stored type, so a
        // null in bean keeps the old value and cannot clear it. For example, a bean with a name
        // and a null disabled changes the name and leaves disabled as it was.
        for (String p : new String[] {"name", "siteId", "owner", "imgWidth", "imgHeight", "orderIndex", "hasImage", "disabled"}) {
            Object v = new org.springframework.beans.BeanWrapperImpl(bean).getPropertyValue(p);
            if (v != null) {
                new org.springframework.beans.BeanWrapperImpl(old).setPropertyValue(p, v);
            }
        }
        return repository.save(old);
    }

    @Override
    public ArticleType deleteById(Integer id) {
        // Returns the deleted type. For a null or unknown id it returns null and changes nothing.
        ArticleType t = findById(id);
        if (t != null) {
            for (Article a : articleRepository.findByTypeId(id)) {
                // Clears typeId on each article of this type before the type itself is deleted.
                a.setTypeId(null);
            }
            repository.delete(t);
        }
        return t;
    }

    @Override
    public ArticleType[] deleteByIds(Integer[] ids) {
        List<ArticleType> list = new ArrayList<>();
        // Ids that match no type, or repeat an id already deleted, are skipped, so the array can
        // be shorter than ids.
        for (Integer id : ids) {
            ArticleType t = deleteById(id);
            if (t != null) {
                list.add(t);
            }
        }
        return list.toArray(new ArticleType[0]);
    }
}
