/*
 * Remote contract for permission checks and permission-filtered lookups of resources, menus,
 * operations and actors. Every call is scoped by a tenant id, most also name an acting person and
 * an operation code, and resources are addressed by resource id, custom id, system name plus path,
 * or platform code plus URL.
 */
package net.garvolor.rpc.ac;

import java.util.List;
import java.util.Set;

import net.garvolor.model.Api;
import net.garvolor.model.Person;
import net.garvolor.model.Resource;
import net.garvolor.model.Resources;
import net.garvolor.model.Route;

/**
 * 权限控制管理接口
 */
public interface AccessControlManager {

    /**
     * Returns Resource objects for the given resource id, filtered by the actor and operation
     * code.
     */
    List<Resource> getResources(String tenantId, String actorUID, String code, String resourceUID);

    Resources getResourcesBySystemName(String tenantId, String actorUID, String code, String systemName);

    /**
     * Answers yes or no for a resource located by platform code and URL rather than by resource id
     * as in hasPermission.
     */
    boolean checkPermission(String tenantId, String actorUID, String platCode, String resourceUrl, String code);

    boolean hasPermission(String tenantId, String actorUID, String resourceUID, String code);

    /**
     * Locates the resource through an API, given by system name, request path and HTTP method.
     */
    boolean hasPermissionByApi(String tenantId, String actorUID, String systemName, String path, String method,
        String code);

    boolean hasPermissionByCustomId(String tenantId, String actorUID, String customId, String code);

    boolean hasPermissionByUrl(String tenantId, String actorUID, String systemName, String url, String code);

    /**
     * Batch form of the resource-id check. It takes an array of ids and answers with a String
     * array instead of one boolean per id.
     */
    String[] hasPermissions(String tenantId, String actorUID, String[] resourceUIDs, String code);

    /**
     * Returns a Set, so an operation held through several routes appears only once.
     */
    Set<String> getOperations(String tenantId, String actorUID, String resourceUID);

    /**
     * Same kind of answer as getOperations, but the resource is found by platform code and URL.
     */
    Set<String> findOperations(String tenantId, String actorUID, String platCode, String resourceUrl);

    List<Resource> getSubResources(String tenantId, String actorUID, String code, String resourceUID);

    /**
     * Unlike getSubResources, it returns Route objects and starts from a custom resource id.
     */
    List<Route> getSubResourcesRecursively(String tenantId, String actorUID, String code, String customResourceUID);

    List<Resource> getSubMenus(String tenantId, String actorUID, String code, String resourceUID);

    List<Resource> findMenus(String tenantId, String actorUID, String platCode, String code);

    List<Resource> findSubMenus(String tenantId, String actorUID, String platCode, String parentMenuId, String code);

    /**
     * Goes from resource to people: lists the Person entries under a parent actor that hold the
     * code on the resource.
     */
    List<Person> getActors(String tenantId, String parentActorUID, String resourceUID, String code);

    /**
     * Writes a mapping of person, resource, role and operation code. The return type is void, so
     * any failure can only surface as an exception.
     */
    void save(String tenantId, String personId, String resourceUID, String roleId, String code);

    /**
     * The only call here that names no actor and no operation code. It lists Api entries of one
     * system within a tenant.
     */
    List<Api> listBySystemName(String tenantId, String systemName);
}
