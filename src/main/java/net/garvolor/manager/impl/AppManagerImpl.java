/*
 * Builds the list of apps a person may use. It loads every resource and keeps those whose type
 * equals the APP value. For each, it asks the access-control manager whether the person holds the
 * given operation code on that resource, and copies the allowed ones into App objects.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.List;

import net.garvolor.enums.ResourceTypeEnum;
import net.garvolor.model.App;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.rpc.ac.AppManager;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.repository.ACResourceRespository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Lists the app resources a person holds an operation on, through the access-control manager. */
@Component("appManager4Rpc")
public class AppManagerImpl implements AppManager {

    @Autowired
    private ACResourceRespository resourceRepository;

    @Autowired
    private AccessControlManager accessControlManager;

    @Override
    public List<App> getAccessAppList(String tenantId, String personId, String operationCode) {
        List<App> apps = new ArrayList<>();
        for (ACResource r : resourceRepository.findAll()) {
            // Comparing from the enum side means a null resourceType does not throw; such
            // resources are simply skipped.
            if (!ResourceTypeEnum.APP.getValue().equals(r.getResourceType())) {
                continue;
            }
            if (accessControlManager.hasPermission(tenantId, personId, r.getId(), operationCode)) {
                App app = new App();
                // The custom ID is used as the app id, and the resource id is used only when the
                // custom ID is null.
                app.setId(r.getCustomID() != null ? r.getCustomID() : r.getId());
                app.setName(r.getName());
                app.setUrl(r.getUrl());
                apps.add(app);
            }
        }
        return apps;
    }
}
