/*
 * Manages API records through a repository and a cache named after API entries, and removes each
 * deleted API's resource links through the resource-API service. Lookups by id go through the
 * cache, while deletes and saves evict from it so later reads reload from the repository. Paging
 * builds a query from whichever filters are non-blank. Saving either merges onto an existing row
 * or creates a new one with a generated id and creation time.
 */
package net.garvolor.y9public.service.impl;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;

import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACApi;
import net.garvolor.y9public.repository.ACApiRepository;
import net.garvolor.y9public.service.ACApiService;
import net.garvolor.y9public.service.ACResourceApiService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@CacheConfig(cacheNames = "y9cache_acApi_mongo")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACApiServiceImpl implements ACApiService {

    @Autowired
    private ACApiRepository acApiRepository;

    @Autowired
    private ACResourceApiService acResourceApiService;

    @Transactional(readOnly = false)
    @CacheEvict(key = "#id")
    @Override
    public void delete(String id) {
        // The API row is removed first, then its resource links, inside one transaction.
        acApiRepository.deleteById(id);
        acResourceApiService.deleteByApiId(id);
    }

    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    @Override
    public void deleteBySystemName(String systemName) {
        // The list is loaded before deleting so the ids are still available for removing the
        // resource links.
        List<ACApi> acApiList = acApiRepository.findBySystemName(systemName);
        acApiRepository.deleteAll(acApiList);
        for (ACApi acApi : acApiList) {
            acResourceApiService.deleteByApiId(acApi.getId());
        }
    }

    @Transactional(readOnly = false)
    @Cacheable(key = "#p0", condition = "#p0!=null", unless = "#result==null")
    @Override
    public ACApi findOne(String id) {
        return acApiRepository.findById(id).orElse(null);
    }

    @Transactional(readOnly = false)
    @Override
    public ACApi findOne(String systemName, String path, String method) {
        return acApiRepository.findBySystemNameAndPathAndRequestMethod(systemName, path, method);
    }

    @Transactional(readOnly = false)
    @Override
    public List<ACApi> listBySystemName(String systemName) {
        return acApiRepository.findBySystemName(systemName);
    }

    @Override
    public List<ACApi> listByResourceId(List<String> resourceIdList) {
        return acApiRepository.listByResourceIdIn(resourceIdList);
    }

    @Override
    public Page<ACApi> page(int page, int size, String systemName, String name, String path) {
        // Callers pass 1-based page numbers: page 1 becomes index 0, 3 becomes 2, and 0 or any
        // negative value becomes 0.
        if (page > 0) {
            page = page - 1;
        } else if (page < 0) {
            page = 0;
        }
        Page<ACApi> entityPage = acApiRepository.findAll((root, query, cb) -> {
            // Filters are added to an always-true conjunction, so with every filter blank all rows
            // match.
            Predicate predicate = cb.conjunction();
            List<Expression<Boolean>> expressions = predicate.getExpressions();
            if (StringUtils.isNotBlank(systemName)) {
                expressions.add(cb.equal(root.get("systemName").as(String.class), systemName));
            }
            if (StringUtils.isNotBlank(name)) {
                // Name and path match as substrings, e.g. "user" matches "/api/user/list".
                expressions.add(cb.like(root.get("name").as(String.class), "%" + name + "%"));
            }
            if (StringUtils.isNotBlank(path)) {
                expressions.add(cb.like(root.get("path").as(String.class), "%" + path + "%"));
            }
            return predicate;
        }, PageRequest.of(page, size));
        return entityPage;
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    @Override
    public ACApi saveOrUpdate(ACApi api) {
        if (StringUtils.isNotBlank(api.getId())) {
            ACApi oldApi = findOne(api.getId());
            // An id with no stored row is saved as given, keeping that id and leaving the creation
            // time unset.
            if (oldApi == null) {
                return acApiRepository.save(api);
            }
            // Incoming values are copied onto the loaded entity, so that entity is the one saved.
            Y9BeanUtil.copyProperties(api, oldApi);
            return acApiRepository.save(oldApi);
        }
        api.setId(Y9Guid.genGuid());
        api.setCreateTime(new Date());
        return acApiRepository.save(api);
    }

}
