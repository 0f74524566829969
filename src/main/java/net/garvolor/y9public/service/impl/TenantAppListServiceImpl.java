/*
 * Maps a resource id to its App id, which is the same string, when an App row with that id exists.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.repository.AppRepository;
import net.garvolor.y9public.service.TenantAppListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户的应用列表：应用与其资源同 id，资源有对应的应用时给出该 id
 */
@Service("tenantAppListService")
public class TenantAppListServiceImpl implements TenantAppListService {

    @Autowired
    private AppRepository appRepository;

    @Override
    public String getAppIdById(String resourceId) {
        // A null id, or one without an App, returns null rather than the id.
        if (resourceId != null && appRepository.existsById(resourceId)) {
            return resourceId;
        }
        return null;
    }
}
