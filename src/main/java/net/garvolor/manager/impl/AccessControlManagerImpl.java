/*
 * Answers access-control queries for one tenant at a time: whether an actor holds an operation
 * code on a resource, and which resources, menus, sub-resources, people or APIs pass that test.
 * Most public methods first set the tenant on Y9LoginPersonHolder. They then fetch the actor's
 * role permissions for the resource and code and hand each resource's list to resolvePermission.
 * That method grants only when the list is non-empty and no entry is negative. Batch queries group
 * permissions by resource ID before resolving them, and tree queries walk children one level at a
 * time. save writes a single grant record.
 */
package net.garvolor.manager.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ACPersonMenu;
import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.enums.ResourceTypeEnum;
import net.garvolor.model.Api;
import net.garvolor.model.Person;
import net.garvolor.model.Resources;
import net.garvolor.model.Route;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.service.ACPersonMenuService;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9ModelConvertUtil;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACApi;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.service.ACApiService;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACResourceService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component named "accessControlManager4Rpc". Data comes from the injected
 * services; the only per-call state is the tenant, and in save the person, placed in
 * Y9LoginPersonHolder before service calls.
 */
@Component("accessControlManager4Rpc")
public class AccessControlManagerImpl implements AccessControlManager {

    @Resource(name = "acRolePermissionService")
    private ACRolePermissionService acRolePermissionService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "acOperationService")
    private ACOperationService acOperationService;

    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    @Autowired
    private ACApiService acApiService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "acPersonMenuService")
    private ACPersonMenuService personMenuService;

    @Resource(name = "orgPersonService")
    private ORGPersonService personService;

    @Autowired
    Y9ConfigurationProperties y9config;

    public AccessControlManagerImpl() {
        System.out.println("create net.garvolor.manager.impl.AccessControlManagerImpl...");
    }

    @Override
    public List<net.garvolor.model.Resource> getResources(String tenantId, String actorUID, String code,
        String resourceUID) {
        // A null resource ID returns null, while an ID with no resource returns an empty list, so
        // callers must handle both.
        if (resourceUID == null) { // 不允许resourID 为 NULL
            return null;
        }
        // The tenant is set before any lookup so that every service call below runs against that
        // tenant.
        Y9LoginPersonHolder.setTenantId(tenantId);

        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            return new ArrayList<>();
        }

        String guidPath = acResource.getGuidPath();
        // The candidate set is whatever IDs the service matches to the root's guid path; only
        // those IDs can appear in the result.
        Set<String> resourceIDSet = acResourceService.findResourceIDByGuidPathLike(guidPath);

        List<ACResource> acResourceList = resolveAuthorizedResourceList(actorUID, code, resourceIDSet);

        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        // When nothing was granted, the same empty list is returned.
        if (!acResourceList.isEmpty()) {
            for (ACResource resource : acResourceList) {
                resourceList.add(ModelConvertUtil.acResourceToResource(resource));
            }
            return resourceList;
        }
        return resourceList;
    }

    /**
     * Shared by getResources and getResourcesBySystemName: one batch permission query for all
     * candidates, then grouping by resource ID, per-resource resolution and a sort. Example:
     * permissions A(negative 0), A(0), B(1), C(0) over the set {A,B,C} give the map A→2 entries,
     * B→1, C→1, and only A and C are kept.
     */
    private List<ACResource> resolveAuthorizedResourceList(String actorUID, String code, Set<String> resourceIDSet) {
        /**
         * 1、查出该人在这些资源上的全部权限
         */
        List<ACRolePermission> permissionList =
            acRolePermissionService.listByResourceIDsAndCodeAndPersonID(resourceIDSet, code, actorUID);

        // 第一层筛选.resourceID.
        HashMap<String, List<ACRolePermission>> map = new HashMap<>();
        for (ACRolePermission rp : permissionList) {
            String resourceID = rp.getResourceID();

            // Drops any returned permission whose resource ID is outside the requested set, so
            // only candidates can reach the result.
            if (resourceIDSet.contains(resourceID)) { // 第一层筛选
                if (map.containsKey(resourceID)) {
                    List<ACRolePermission> list = map.get(resourceID);
                    list.add(rp);
                    map.put(resourceID, list);
                } else {
                    map.put(resourceID, Lists.newArrayList(rp));
                }
            }
        }

        List<ACResource> acResourceList = new ArrayList<>();
        // 执行第二层筛选.
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String resourceID = it.next();
            List<ACRolePermission> list = map.get(resourceID);
            // A resource with no permission never becomes a key, so it is left out without calling
            // resolvePermission.
            if (resolvePermission(list)) {
                // Each granted resource is fetched again by ID, one service call per granted
                // resource.
                acResourceList.add(acResourceService.get(resourceID));
            }
        }
        try {
            // HashMap key order is unspecified, so the list is sorted by ACResource's natural
            // ordering. If the comparison throws, the trace is printed and the list is returned in
            // map order.
            Collections.sort(acResourceList); // 排序
        } catch (Exception e) {
            e.printStackTrace();
        }
        return acResourceList;
    }

    @Override
    public Resources getResourcesBySystemName(String tenantId, String actorUID, String code, String systemName) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Candidates are all resources of the named system, resolved in the same way as in
        // getResources.
        Set<String> resourceIDSet = acResourceService.findResourceIDsBySystemName(systemName);

        List<ACResource> acResourceList = resolveAuthorizedResourceList(actorUID, code, resourceIDSet);

        /**
         * 查询接口权限中间增加过滤去掉菜单权限
         */
        List<String> buttonResourceIdList = acResourceList.stream()
            .filter(acResource -> ResourceTypeEnum.BUTTON.getValue().equals(acResource.getResourceType()))
            .map(ACResource::getId).collect(Collectors.toList());
        // Only granted resources of BUTTON type contribute IDs, so APIs are returned only for
        // granted buttons. Granted menus and other types are added to the resource list but bring
        // no APIs. An empty ID list is still passed to the service.
        List<ACApi> acApiList = acApiService.listByResourceId(buttonResourceIdList);

        Resources resources = new Resources();
        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        for (ACResource resource : acResourceList) {
            resourceList.add(ModelConvertUtil.acResourceToResource(resource));
        }
        List<Api> apiList = new ArrayList<>();
        for (ACApi acApi : acApiList) {
            apiList.add(Y9ModelConvertUtil.convert(acApi, Api.class));
        }
        // The result carries two lists: all granted resources in sorted order, and the APIs linked
        // to the granted buttons.
        resources.setResourceList(resourceList);
        resources.setApiList(apiList);
        return resources;
    }

    private void saveOrUpdatePersonMenu(String tenantId, String actorUID, String code, String resourceUID,
        List<net.garvolor.model.Resource> resourceList) {
        String url =
            new StringBuilder().append(y9config.getCommon().getOrgBaseURL()).append("/accessControl/getResources.json?")
                .append("tenantId=").append(tenantId).append("&actorUID=").append(actorUID).append("&code=")
                .append(code).append("&resourceUID=").append(resourceUID).toString();

        ObjectMapper om = new ObjectMapper();
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        om.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        ACPersonMenu oldPersonMenu = personMenuService.findByPersonIdAndUrl(actorUID, url);

        ORGBase orgBase = orgOrganizationService.getORGBaseByID(actorUID);
        if (orgBase != null && orgBase.getId() != null) {
            if ("Person".equals(orgBase.getOrgType())) { // 人员
                if (oldPersonMenu == null || oldPersonMenu.getId() == null) {
                    oldPersonMenu = new ACPersonMenu();
                    oldPersonMenu.setId(Y9Guid.genGuid());
                    oldPersonMenu.setPersonID(actorUID);
                    oldPersonMenu.setUrl(url);
                }
                if (resourceList != null && resourceList.size() > 0) {
                    try {
                        String json = om.writeValueAsString(resourceList);
                        oldPersonMenu.setJson(json);
                    } catch (JsonProcessingException e) {
                    }
                }
                personMenuService.saveOrUpdate(oldPersonMenu);
            }
        }
    }

    /**
     * Looks up the resource by URL within the system named by platCode, then delegates to
     * hasPermission. A null or empty ID gives false. A whitespace-only ID passes isEmpty and goes
     * to hasPermission, which returns false if no resource has that ID.
     */
    @Override
    public boolean checkPermission(String tenantId, String actorUID, String platCode, String resourceUrl,
        String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        String resourceID = acResourceService.getResourceIDByUrlAndSystemName(resourceUrl, platCode);
        if (StringUtils.isEmpty(resourceID)) {
            return false;
        } else {
            return hasPermission(tenantId, actorUID, resourceID, code);
        }

    }

    /**
     * Applies three gates: the resource must exist, the actor must hold at least one permission
     * with this code, and none of those permissions may be negative. Example: two role grants with
     * negative 0 give true; adding one with negative 1 gives false.
     */
    @Override
    public boolean hasPermission(String tenantId, String actorUID, String resourceUID, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            return false;
        }
        List<ACRolePermission> permissionList =
            acRolePermissionService.listByResourceIDAndCodeAndPersonID(resourceUID, code, actorUID);

        if (permissionList.isEmpty()) {
            return false;
        }
        if (this.resolvePermission(permissionList)) {
            return true;
        }
        return false;
    }

    /**
     * Finds the API by system, path and method. Permission is granted if the actor passes
     * hasPermission on any resource linked to that API; with no linked resources the result is
     * false.
     */
    @Override
    public boolean hasPermissionByApi(String tenantId, String actorUID, String systemName, String path, String method,
        String code) {
        ACApi api = acApiService.findOne(systemName, path, method);
        if (api == null) {
            return false;
        }
        List<ACResource> acResourceList = acResourceService.getRelatedResourceByApi(api.getId());
        // anyMatch stops at the first granted resource. Each hasPermission call sets the tenant
        // itself before querying.
        return acResourceList.stream()
            .anyMatch(acResource -> this.hasPermission(tenantId, actorUID, acResource.getId(), code));
    }

    /**
     * Uses the same gates as hasPermission, but locates the resource by its custom ID and queries
     * permissions with the resource's primary ID.
     */
    @Override
    public boolean hasPermissionByCustomId(String tenantId, String actorUID, String customId, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ACResource acResource = acResourceService.findByCustomID(customId);
        if (acResource == null) {
            return false;
        }
        List<ACRolePermission> permissionList =
            acRolePermissionService.listByResourceIDAndCodeAndPersonID(acResource.getId(), code, actorUID);

        if (permissionList.isEmpty()) {
            return false;
        }
        if (this.resolvePermission(permissionList)) {
            return true;
        }
        return false;
    }

    /**
     * Works like checkPermission with the check inlined. isBlank also rejects whitespace-only IDs
     * here, so they return false without any permission query.
     */
    @Override
    public boolean hasPermissionByUrl(String tenantId, String actorUID, String systemName, String url, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        String resourceID = acResourceService.getResourceIDByUrlAndSystemName(url, systemName);
        if (StringUtils.isBlank(resourceID)) {
            return false;
        }
        List<ACRolePermission> permissionList =
            acRolePermissionService.listByResourceIDAndCodeAndPersonID(resourceID, code, actorUID);
        if (permissionList.isEmpty()) {
            return false;
        }
        return this.resolvePermission(permissionList);
    }

    /**
     * Deny overrides grant. Returns false for a null or empty list, false as soon as any entry's
     * negative equals 1, and true otherwise. Example: negatives [0, null, 0] give true, since
     * neither null nor 0 equals 1; [0, 1] gives false. Comparing through Integer.valueOf(1).equals
     * avoids unboxing a null negative.
     */
    private boolean resolvePermission(List<ACRolePermission> permissionList) {
        if (permissionList == null || permissionList.isEmpty()) {
            return false;
        } else {
            // 那就走第二层筛选. 只要有false, 整个就是false.
            for (ACRolePermission acRolePerm : permissionList) {
                if (Integer.valueOf(1).equals(acRolePerm.getNegative())) {
                    return false;
                }
            }
            if (permissionList.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Batch form of hasPermission that returns the requested IDs the actor is granted. Unlike
     * hasPermission, it does not check that the resources exist. The output follows HashMap
     * iteration order rather than input order, and it holds no duplicates because map keys are
     * unique. Example: ["r1","r2","r1"] with only r1 granted gives ["r1"].
     */
    @Override
    public String[] hasPermissions(String tenantId, String actorUID, String[] resourceUIDs, String code) {

        Y9LoginPersonHolder.setTenantId(tenantId);

        Set<String> resourceIDSet = Y9Util.StringArrayToSet(resourceUIDs);
        List<ACRolePermission> permissionList =
            acRolePermissionService.listByResourceIDsAndCodeAndPersonID(resourceIDSet, code, actorUID);

        // 第一层筛选.resourceID.
        HashMap<String, List<ACRolePermission>> map = new HashMap<>();
        for (ACRolePermission rp : permissionList) {
            String resourceID = rp.getResourceID();

            // Uses the same resource-ID filter as resolveAuthorizedResourceList, so stray
            // permissions from the query are ignored.
            if (resourceIDSet.contains(resourceID)) { // 第一层筛选
                if (map.containsKey(resourceID)) {
                    List<ACRolePermission> list = map.get(resourceID);
                    list.add(rp);
                    map.put(resourceID, list);
                } else {
                    map.put(resourceID, Lists.newArrayList(rp));
                }
            }
        }
        // 执行第二层筛选.
        List<String> resourceIDList = new ArrayList<>();
        Set<String> keySet = map.keySet();
        Iterator<String> it = keySet.iterator();
        while (it.hasNext()) {
            String resourceID = it.next();
            List<ACRolePermission> list = map.get(resourceID);
            if (resolvePermission(list)) {
                resourceIDList.add(resourceID);
            }
        }
        // The array is sized to the list, so toArray fills it in place and returns it.
        String[] returnStrArray = new String[resourceIDList.size()];
        return resourceIDList.toArray(returnStrArray);
    }

    /**
     * Collects the code of every permission the actor holds on the resource, with no
     * resolvePermission step, so negative entries are included. Returns null when the resource is
     * missing and an empty set when the actor holds nothing. Codes granted through several roles
     * appear once.
     */
    @Override
    public Set<String> getOperations(String tenantId, String actorUID, String resourceUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            return null;
        }
        Set<String> opeSet = new HashSet<>();

        List<ACRolePermission> permissionList = acRolePermissionService.listByResourceIDAndPersonID(resourceUID, actorUID);

        for (ACRolePermission acRolePermission : permissionList) {
            opeSet.add(acRolePermission.getCode());
        }

        return opeSet;
    }

    /**
     * An unknown URL returns an empty set, not null. A found ID is delegated to getOperations,
     * which returns null if that ID no longer resolves to a resource.
     */
    @Override
    public Set<String> findOperations(String tenantId, String actorUID, String platCode, String resourceUrl) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        String resourceID = acResourceService.getResourceIDByUrlAndSystemName(resourceUrl, platCode);
        if (StringUtils.isEmpty(resourceID)) {
            return new HashSet<>();
        } else {
            return getOperations(tenantId, actorUID, resourceID);
        }
    }

    /**
     * Covers one level only, with one permission query per child. Granted children keep the order
     * the service returned.
     */
    @Override
    public List<net.garvolor.model.Resource> getSubResources(String tenantId, String actorUID, String code,
        String resourceUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<net.garvolor.model.Resource> returnResourceList = new ArrayList<>();
        List<ACResource> subACResourcesList = acResourceService.getChildsById(resourceUID);

        for (ACResource acResource : subACResourcesList) {
            List<ACRolePermission> permissionList =
                acRolePermissionService.listByResourceIDAndCodeAndPersonID(acResource.getId(), code, actorUID);
            if (this.resolvePermission(permissionList)) {
                returnResourceList.add(ModelConvertUtil.acResourceToResource(acResource));
            }
        }
        return returnResourceList;
    }

    /**
     * Finds the root by custom ID; a missing root gives an empty list. The root itself is neither
     * checked nor included, only its descendants.
     */
    @Override
    public List<Route> getSubResourcesRecursively(String tenantId, String actorUID, String code,
        String customResourceUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ACResource rootResource = acResourceService.findByCustomID(customResourceUID);
        List<Route> returnResourceList = new ArrayList<>();
        if (rootResource == null) {
            return returnResourceList;
        }
        getSubResourcesRecursively(actorUID, code, rootResource.getId(), returnResourceList);
        return returnResourceList;
    }

    /**
     * Walks depth-first. A denied child is dropped with its whole subtree, so granted
     * grandchildren under it never appear. Example: root→A(denied)→A1(granted) and
     * root→B(granted)→B1(denied) give [B with no children].
     */
    private void getSubResourcesRecursively(String actorUID, String code, String resourceUID,
        List<Route> returnResourceList) {
        List<ACResource> subACResourcesList = acResourceService.getChildsById(resourceUID);
        for (ACResource acResource : subACResourcesList) {
            List<ACRolePermission> permissionList =
                acRolePermissionService.listByResourceIDAndCodeAndPersonID(acResource.getId(), code, actorUID);
            if (this.resolvePermission(permissionList)) {
                Route route = ModelConvertUtil.acResourceToResources(acResource);
                List<Route> subRouteList = new ArrayList<>();
                // Each route gets a fresh list for its own descendants before it is added, so
                // siblings' children never mix.
                getSubResourcesRecursively(actorUID, code, acResource.getId(), subRouteList);
                route.setChildren(subRouteList);
                returnResourceList.add(route);
            }
        }
    }

    /**
     * Works like getSubResources, but asks the service only for children whose menu flag is 1.
     */
    @Override
    public List<net.garvolor.model.Resource> getSubMenus(String tenantId, String actorUID, String code,
        String resourceUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<net.garvolor.model.Resource> returnResourceList = new ArrayList<>();
        List<ACResource> subACResourcesList = acResourceService.getChildsByIdAndIsMenu(resourceUID, 1);

        for (ACResource acResource : subACResourcesList) {
            List<ACRolePermission> permissionList =
                acRolePermissionService.listByResourceIDAndCodeAndPersonID(acResource.getId(), code, actorUID);
            if (this.resolvePermission(permissionList)) {
                returnResourceList.add(ModelConvertUtil.acResourceToResource(acResource));
            }
        }
        return returnResourceList;
    }

    /**
     * Filters the system's menu IDs in two stages: the operation service must associate the
     * resource with the code, then the actor's permissions must resolve to a grant. Removal goes
     * through the iterator, so the set returned by the service must support remove. Surviving IDs
     * are fetched again, in set iteration order.
     */
    @Override
    public List<net.garvolor.model.Resource> findMenus(String tenantId, String actorUID, String platCode,
        String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        Set<String> platCodeResourceIDSet = acResourceService.findResourceIDsBySystemNameAndIsMenu(platCode, 1);
        Set<String> codeResourceIDSet = acOperationService.findResourceIDsByCode(code);
        Iterator<String> it = platCodeResourceIDSet.iterator();
        while (it.hasNext()) {
            String resourceID = it.next();
            if (codeResourceIDSet.contains(resourceID)) {
                List<ACRolePermission> permissionList =
                    acRolePermissionService.listByResourceIDAndCodeAndPersonID(resourceID, code, actorUID);
                if (!this.resolvePermission(permissionList)) {
                    it.remove();
                }
            } else {
                it.remove();
            }

        }
        for (String resourceID : platCodeResourceIDSet) {
            resourceList.add(ModelConvertUtil.acResourceToResource(acResourceService.get(resourceID)));
        }
        return resourceList;
    }

    /**
     * Applies the same two-stage filter as findMenus, but the candidates are limited to menus
     * under parentMenuId in the given system.
     */
    @Override
    public List<net.garvolor.model.Resource> findSubMenus(String tenantId, String actorUID, String platCode,
        String parentMenuId, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        Set<String> platCodeResourceIDSet =
            acResourceService.findMenuIDsByParentIDAndSystemName(parentMenuId, platCode, 1);
        Set<String> codeResourceIDSet = acOperationService.findResourceIDsByCode(code);
        Iterator<String> it = platCodeResourceIDSet.iterator();
        while (it.hasNext()) {
            String resourceID = it.next();
            if (codeResourceIDSet.contains(resourceID)) {
                List<ACRolePermission> permissionList =
                    acRolePermissionService.listByResourceIDAndCodeAndPersonID(resourceID, code, actorUID);
                if (!this.resolvePermission(permissionList)) {
                    it.remove();
                }
            } else {
                it.remove();
            }

        }
        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        for (String resourceID : platCodeResourceIDSet) {
            resourceList.add(ModelConvertUtil.acResourceToResource(acResourceService.get(resourceID)));
        }
        return resourceList;
    }

    /**
     * Returns people only when parentActorUID identifies a department; otherwise the list is
     * empty. Each person from getAllPersons is checked separately, with one permission query per
     * person on the same resource and code.
     */
    @Override
    public List<Person> getActors(String tenantId, String parentActorUID, String resourceUID, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Person> personList = new ArrayList<>();
        // 得到一个 parentActor
        ORGDepartment parentDept = orgDepartmentService.get(parentActorUID);
        if (parentDept != null) {
            List<ORGPerson> allPersons = orgOrganizationService.getAllPersons(parentActorUID);// 所有子节点
            for (ORGPerson orgPerson : allPersons) {
                List<ACRolePermission> permissionList =
                    acRolePermissionService.listByResourceIDAndCodeAndPersonID(resourceUID, code, orgPerson.getId());
                if (this.resolvePermission(permissionList)) {
                    personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
                }
            }
            return personList;
        } else {
            return personList;
        }
    }

    /**
     * Writes one grant record. personId must resolve to a person, because the person's name is
     * recorded as the authorizer and the converted person is placed in Y9LoginPersonHolder before
     * saving. Negative 0 means resolvePermission treats the record as a grant.
     */
    @Override
    public void save(String tenantId, String personId, String resourceUID, String roleId, String code) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = personService.get(personId);
        Y9LoginPersonHolder.setPerson(ModelConvertUtil.orgPersonToPerson(orgPerson));

        ACRolePermission newAC = new ACRolePermission();
        newAC.setAuthorizer(orgPerson.getName());
        newAC.setCode(code);
        newAC.setCreateDateTime(new Date());
        newAC.setId(Y9Guid.genGuid());
        newAC.setNegative(0);
        newAC.setResourceID(resourceUID);
        newAC.setRoleNodeID(roleId);
        newAC.setTenantID(tenantId);
        newAC.setType(0);
        acRolePermissionService.saveOrUpdate2(newAC);
    }

    /**
     * Copies each ACApi property by property into a new Api, keeping the service's order. No
     * permission check is made.
     */
    @Override
    public List<Api> listBySystemName(String tenantId, String systemName) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Api> apiList = new ArrayList<>();
        List<ACApi> acApiList = acApiService.listBySystemName(systemName);
        Api api = null;
        for (ACApi acApi : acApiList) {
            api = new Api();
            Y9BeanUtil.copyProperties(acApi, api);
            apiList.add(api);
        }
        return apiList;
    }
}
