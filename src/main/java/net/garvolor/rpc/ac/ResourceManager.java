/*
 * Remote contract for a tree of resources, each with an id, a name, a parent, a menu flag and a
 * system name, plus optional URL and custom id. It covers create, rename, delete, parent, child
 * and root lookups, and filtered child listings by person or by a property key and value.
 */
package net.garvolor.rpc.ac;

import java.util.List;

import net.garvolor.model.Resource;

/**
 * 资源管理接口
 */
public interface ResourceManager {

    Resource createResource(String resourceUID, String resourceName, String parentResourceUID,
        Integer isMenu, String systemName);

    /**
     * Here customID is the last argument, after url; createResourceNodeAddCustomID puts it before
     * isMenu, so the two calls cannot share an argument list.
     */
    Resource createResourceDetail(String resourceUID, String resourceName, String parentResourceUID,
        Integer isMenu, String systemName, String url, String customID);

    Resource createResourceNodeAddCustomID(String resourceUID, String resourceName,
        String parentResourceUID, String customID, Integer isMenu, String systemName);

    /**
     * Returns a boxed Boolean, which may be null, so unboxing it without a check can throw.
     */
    Boolean deleteResource(String resourceUID);

    Resource findByCustomID(String customID);

    /**
     * Narrows the custom-id lookup to one parent, for custom ids that occur under more than one
     * node.
     */
    Resource findByCustomIDAndParentId(String customID, String parentId);

    Resource findResource(String platCode, String resourceUrl);

    /**
     * Count of resources carrying the custom id, returned as a boxed Integer.
     */
    Integer getCountByCustomID(String customID);

    Resource getParentResource(String resourceUID);

    Resource getResource(String resourceUID);

    List<Resource> getResourcesByPersonID(String tenantID, String personID);

    /**
     * Finds a system's top node from the system name alone, with no tenant or person.
     */
    Resource getRootResourceBySystemName(String systemName);

    List<Resource> getSubMenus(String resourceUID);

    List<Resource> getSubResources(String resourceUID);

    /**
     * Overload that filters children by a property key and value for a tenant and actor, with no
     * operation code.
     */
    List<Resource> getSubResources(String tenantID, String actorUID, String resourceUID,
        String propertiesKey, String propertiesValue);

    /**
     * Adds the operation key as the third argument, between actorUID and resourceUID, so it is
     * easy to mix up with the five-argument overload.
     */
    List<Resource> getSubResources(String tenantID, String actorUID, String opretionKey,
        String resourceUID, String propertiesKey, String propertiesValue);

    Resource updateResource(String resourceUID, String resourceName);

    /**
     * Like updateResource, but also sets the system name.
     */
    Resource updateResource2(String resourceUID, String resourceName, String systemName);

    List<Resource> getSubResourcesByCustomId(String resourceUID, String CustomId);
}
