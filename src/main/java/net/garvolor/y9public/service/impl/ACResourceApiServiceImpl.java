/*
 * Manages links between API ids and resource ids: counting, listing, find-or-create saving and
 * deleting by id, API or resource. Reads run in a read-only transaction on
 * rsPublicTransactionManager, while each writing method switches to read-write. The list forms of
 * delete and save loop over the single-item forms.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import net.garvolor.y9public.entity.ACResourceApi;
import net.garvolor.y9public.repository.ACResourceApiRepository;
import net.garvolor.y9public.service.ACResourceApiService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This read-only default applies to every method that doesn't override it.
 */
@Service
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACResourceApiServiceImpl implements ACResourceApiService {

    @Autowired
    private ACResourceApiRepository acResourceApiRepository;

    @Override
    public Integer countByApiId(String apiId) {
    	return acResourceApiRepository.countByApiId(apiId);
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(Integer id) {
        acResourceApiRepository.deleteById(id);
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(List<Integer> ids) {
        // These delete(id) calls bypass the Spring proxy, so they share this method's transaction,
        // and a runtime exception on one id rolls back earlier deletes in this call.
        for (Integer id : ids) {
            delete(id);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByApiId(String apiId) {
        // Loads the matching links and then deletes them, so an empty result deletes nothing.
        List<ACResourceApi> acResourceApiList = acResourceApiRepository.findByApiId(apiId);
        acResourceApiRepository.deleteAll(acResourceApiList);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceId(String resourceId) {
        List<ACResourceApi> acResourceApiList = acResourceApiRepository.findByResourceId(resourceId);
        acResourceApiRepository.deleteAll(acResourceApiList);
    }

    @Override
    public List<ACResourceApi> listByResourceId(String resourceId) {
        return acResourceApiRepository.findByResourceId(resourceId);
    }

    @Override
    public List<String> listResouceIdByApiId(String apiId){
        return acResourceApiRepository.listResourceIdByApiId(apiId);
    }

    @Override
    @Transactional(readOnly = false)
    public ACResourceApi save(String apiId, String resourceId) {
        // An existing link for the pair is returned unchanged, so repeating a pair adds no second
        // row.
        ACResourceApi resourceApi = acResourceApiRepository.findByApiIdAndResourceId(apiId, resourceId);
        if (resourceApi == null) {
            resourceApi = new ACResourceApi();
            resourceApi.setApiId(apiId);
            resourceApi.setResourceId(resourceId);
            return acResourceApiRepository.save(resourceApi);
        }
        return resourceApi;
    }

    @Override
    @Transactional(readOnly = false)
    public void save(List<String> apiIdList, String resourceId) {
        // Each apiId is paired with the same resourceId, and an empty list saves nothing.
        for (String apiId : apiIdList) {
            save(apiId, resourceId);
        }
    }

}
