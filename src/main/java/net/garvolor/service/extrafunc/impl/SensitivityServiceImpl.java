/*
 * Keeps sensitive-word entries in a Spring Data repository and rewrites text by replacing each
 * entry's search string with its replacement. replaceSensitivity loads every entry, unpaged,
 * through the three-argument getList sorted by id descending. Entries therefore apply in that
 * order, and a later entry can act on text an earlier one produced. Writes run in the class-level
 * transaction, and reads are read-only.
 */
package net.garvolor.service.extrafunc.impl;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.Sensitivity;
import net.garvolor.repository.cms.SensitivityRepository;
import net.garvolor.service.extrafunc.SensitivityService;
import net.garvolor.y9.util.Y9BeanUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 敏感词service
 *
 */
@Service
@Transactional
public class SensitivityServiceImpl implements SensitivityService {

    @Autowired
    private SensitivityRepository sensitivityRepository;

    @Transactional(readOnly = true)
    @Override
    public String replaceSensitivity(String s) {
        // Null or blank input comes back unchanged without a repository query.
        if (StringUtils.isBlank(s)) {
            return s;
        }
        List<Sensitivity> list = getList(true, null, null);
        for (Sensitivity sen : list) {
            // Every occurrence is replaced, case-sensitively. A null or empty search, or a null
            // replacement, leaves the text as it was.
            s = StringUtils.replace(s, sen.getSearch(), sen.getReplacement());
        }
        return s;
    }

    @Transactional(readOnly = true)
    public List<Sensitivity> getList(boolean cacheable, String sortname, String sortorder) {
        Sort sort;
        if (!StringUtils.isBlank(sortname)) {
            // Any sortorder other than exactly "asc", including null or "ASC", sorts descending.
            if ("asc".equals(sortorder)) {
                sort = Sort.by(Direction.ASC, sortname);
            } else {
                sort = Sort.by(Direction.DESC, sortname);
            }
        } else {
            sort = Sort.by(Direction.DESC, "id");
        }
        return sensitivityRepository.findAll(sort);
    }

    @Transactional(readOnly = true)
    @Override
    public Page<Sensitivity> getList(boolean cacheable, String sortname, String sortorder, Integer page,
        Integer rows) {
        // Turns the 1-based page into Spring's 0-based index: page 3 becomes 2, and 0 or a
        // negative number becomes 0.
        page = page > 0 ? page - 1 : 0;
        Sort sort;
        if (!StringUtils.isBlank(sortname)) {
            if ("asc".equals(sortorder)) {
                sort = Sort.by(Direction.ASC, sortname);
            } else {
                sort = Sort.by(Direction.DESC, sortname);
            }
        } else {
            sort = Sort.by(Direction.DESC, "id");
        }
        // Rows is the page size, and PageRequest rejects a size below 1.
        return sensitivityRepository.findAll(PageRequest.of(page, rows, sort));
    }

    @Transactional(readOnly = true)
    @Override
    public Sensitivity findById(Integer id) {
        // An unknown id yields null rather than an exception.
        Sensitivity entity = sensitivityRepository.findById(id).orElse(null);
        return entity;
    }

    @Override
    public Sensitivity save(Sensitivity bean) {
        return sensitivityRepository.save(bean);
    }

    @Override
    public Sensitivity update(Sensitivity bean) {
        // Copies the incoming bean's properties onto the stored entity and saves that entity.
        Sensitivity entity = sensitivityRepository.findById(bean.getId()).orElse(null);
        Y9BeanUtil.copyProperties(bean, entity);
        return sensitivityRepository.save(entity);
    }

    @Override
    public Sensitivity deleteById(Integer id) {
        // Reads first so the removed entity can be returned. An unknown id returns null and issues
        // no delete.
        Sensitivity bean = sensitivityRepository.findById(id).orElse(null);
        if (bean != null) {
            sensitivityRepository.deleteById(id);
        }
        return bean;
    }

    @Override
    public Sensitivity[] deleteByIds(Integer[] ids) {
        Sensitivity[] beans = new Sensitivity[ids.length];
        for (int i = 0, len = ids.length; i < len; i++) {
            // Each id goes through deleteById, so the result lines up with ids and holds null
            // where an id was not found.
            beans[i] = deleteById(ids[i]);
        }
        return beans;
    }
}
