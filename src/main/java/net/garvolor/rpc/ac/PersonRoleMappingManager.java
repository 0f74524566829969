/*
 * Remote contract reporting a person's permission mappings within a tenant as paged maps or as a
 * count.
 */
package net.garvolor.rpc.ac;

import java.util.Map;

/**
 * 人员角色权限映射管理接口
 */
public interface PersonRoleMappingManager {

    /**
     * Filters by type and by system, app and role names, then pages with page and rows and sorts
     * by sort. The result is an untyped Map whose keys this interface does not fix.
     */
    Map<String, Object> getPersonPermission(String tenantId, String personId, String type, String systemCnName,
        String appName, String roleName, int page, int rows, String sort);

    /**
     * Takes exactly the same parameters as getPersonPermission, so only the method name selects
     * this variant.
     */
    Map<String, Object> getPersonPermissionWithSpecial(String tenantId, String personId, String type,
        String systemCnName, String appName, String roleName, int page, int rows, String sort);

    /**
     * Returns a primitive long, so there is always a number and never null.
     */
    long getCountByPersonID(String tenantId, String personId);
}
