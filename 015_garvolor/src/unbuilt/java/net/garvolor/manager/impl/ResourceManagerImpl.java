/*
 * Serves the resource tree to remote callers by delegating to the resource service and turning
 * each stored ACResource into the shared model Resource through ModelConvertUtil. Read methods
 * look a resource up by ID, URL, custom ID, parent or system name. Create methods reuse the record
 * stored under the given ID, or build a new one with that ID, then save it. The two
 * permission-aware listing methods first put the tenant ID in Y9ThreadLocalHolder, then collect
 * the permitted resource IDs from the role-permission service and drop those that the person's
 * roles hold as negative permissions.
 */
package net.garvolor.manager.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ORGPerson;
import net.garvolor.rpc.ac.ResourceManager;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.service.ACResourceService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name resourceManager4Rpc, so injection by that name finds this
 * implementation of ResourceManager.
 */
@Component("resourceManager4Rpc")
public class ResourceManagerImpl implements ResourceManager {

    /**
     * Source of every resource record read or written here; the other two services are only used
     * by the permission-aware listings.
     */
    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "acRolePermissionService")
    private ACRolePermissionService acRolePermissionService;

    @Override
    public net.garvolor.model.Resource getResource(String resourceUID) {
        // An unknown ID gives null rather than a converted empty model.
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            return null;
        }
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource findResource(String platCode, String resourceUrl) {
        // The URL lookup yields an ID, which is then loaded and converted; platCode is passed as
        // the system name, after the URL.
        String resourceID = acResourceService.getResourceIDByUrlAndSystemName(resourceUrl, platCode);
        return ModelConvertUtil.acResourceToResource(acResourceService.get(resourceID));
    }

    @Override
    public List<net.garvolor.model.Resource> getSubResources(String resourceUID) {
        // Direct children only; each is converted in the order the service returns them.
        List<ACResource> acResourceList = acResourceService.getChildsById(resourceUID);
        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        for (ACResource acResource : acResourceList) {
            net.garvolor.model.Resource o = ModelConvertUtil.acResourceToResource(acResource);
            resourceList.add(o);
        }
        return resourceList;
    }

    @Override
    public List<net.garvolor.model.Resource> getSubMenus(String resourceUID) {
        // The flag value 1 keeps only children marked as menus.
        List<ACResource> acResourceList = acResourceService.getChildsByIdAndIsMenu(resourceUID, 1);
        List<net.garvolor.model.Resource> resourceList = new ArrayList<>();
        for (ACResource acResource : acResourceList) {
            net.garvolor.model.Resource o = ModelConvertUtil.acResourceToResource(acResource);
            resourceList.add(o);
        }
        return resourceList;
    }

    @Override
    public net.garvolor.model.Resource getParentResource(String resourceUID) {
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            return null;
        }
        // The parent is loaded through the child's parentID, and whatever that lookup returns is
        // handed to the converter.
        ACResource parent = acResourceService.get(acResource.getParentID());
        return ModelConvertUtil.acResourceToResource(parent);
    }

    @Override
    public net.garvolor.model.Resource createResourceNodeAddCustomID(String resourceUID, String resourceName,
        String parentResourceUID, String customID, Integer isMenu, String systemName) {
        // Upsert: an existing record keeps fields not set below, such as its URL, while a missing
        // one is created with the caller's ID. isMenu is stored as given, so null is allowed here.
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            acResource = new ACResource();
            acResource.setId(resourceUID);
        }
        acResource.setName(resourceName);
        acResource.setIsMenu(isMenu);
        acResource.setSystemName(systemName);
        acResource.setCustomID(customID);
        acResource.setParentID(parentResourceUID);
        acResource = acResourceService.saveOrUpdate(acResource);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource createResource(String resourceUID, String resourceName,
        String parentResourceUID, Integer isMenu, String systemName) {
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            acResource = new ACResource();
            acResource.setId(resourceUID);
        }
        acResource.setName(resourceName);
        // isMenu is unboxed with intValue(), so a null isMenu raises NullPointerException in this
        // method and in createResourceDetail.
        acResource.setIsMenu(isMenu.intValue());
        acResource.setSystemName(systemName);
        acResource.setParentID(parentResourceUID);
        acResource = acResourceService.saveOrUpdate(acResource);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource createResourceDetail(String resourceUID, String resourceName,
        String parentResourceUID, Integer isMenu, String systemName, String url, String customID) {
        // Same upsert as createResource, but also writes the URL and custom ID.
        ACResource acResource = acResourceService.get(resourceUID);
        if (acResource == null) {
            acResource = new ACResource();
            acResource.setId(resourceUID);
        }
        acResource.setName(resourceName);
        acResource.setIsMenu(isMenu.intValue());
        acResource.setSystemName(systemName);
        acResource.setUrl(url);
        acResource.setCustomID(customID);
        acResource.setParentID(parentResourceUID);
        acResource = acResourceService.saveOrUpdate(acResource);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource updateResource(String resourceUID, String resourceName) {
        // Only the name changes; the resource must already exist, since a null lookup result makes
        // setName throw.
        ACResource acResource = acResourceService.get(resourceUID);
        acResource.setName(resourceName);
        acResource = acResourceService.saveOrUpdate(acResource);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource updateResource2(String resourceUID, String resourceName, String systemName) {
        // Like updateResource, but also moves the resource to another system name.
        ACResource acResource = acResourceService.get(resourceUID);
        acResource.setName(resourceName);
        acResource.setSystemName(systemName);
        acResource = acResourceService.saveOrUpdate(acResource);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public Boolean deleteResource(String resourceUID) {
        // Deletion covers the resource's descendants as well, and the service's Boolean is
        // returned unchanged.
        Boolean result = acResourceService.recursiveDeleteByID(resourceUID);
        return result;
    }

    @Override
    public Integer getCountByCustomID(String customID) {
        // Count of resources carrying this custom ID, passed straight from the service.
        return acResourceService.getCountByCustomID(customID);
    }

    @Override
    public net.garvolor.model.Resource findByCustomID(String customID) {
        // Single match by custom ID, converted as returned.
        ACResource acResource = acResourceService.findByCustomID(customID);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public net.garvolor.model.Resource findByCustomIDAndParentId(String customID, String parentId) {
        // Narrows the custom-ID match to children of one parent.
        ACResource acResource = acResourceService.findByCustomIDAndParentId(customID, parentId);
        return ModelConvertUtil.acResourceToResource(acResource);
    }

    @Override
    public List<net.garvolor.model.Resource> getSubResources(String tenantID, String actorUID, String resourceUID,
        String propertiesKey, String propertiesValue) {
        // A null operation key makes the full overload accept any permission the actor holds, not
        // just one operation code.
        return getSubResources(tenantID, actorUID, null, resourceUID, propertiesKey, propertiesValue);
    }

    @Override
    public List<net.garvolor.model.Resource> getSubResources(String tenantID, String actorUID, String opretionKey,
        String resourceUID, String propertiesKey, String propertiesValue) {
        // Missing required arguments give null, while an unknown resource below gives an empty
        // list.
        if (tenantID == null || actorUID == null || resourceUID == null) {
            return null;
        }
        Y9ThreadLocalHolder.setTenantId(tenantID);
        try {
            // Arguments arrive percent-encoded and are decoded as UTF-8, so "a%20b" or "a+b"
            // becomes "a b". Every Java platform must support UTF-8, so the catch branch is not
            // expected to run.
            actorUID = URLDecoder.decode(actorUID, "UTF-8");
            if (opretionKey != null) {
                opretionKey = URLDecoder.decode(opretionKey, "UTF-8");
            }
            resourceUID = URLDecoder.decode(resourceUID, "UTF-8");
            if (propertiesKey != null) {
                propertiesKey = URLDecoder.decode(propertiesKey, "UTF-8");
            }
            if (propertiesValue != null)
                propertiesValue = URLDecoder.decode(propertiesValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // resourceUID names the resource whose guidPath selects the whole subtree to check. An
        // unknown resource gives an empty list.
        ACResource resource = acResourceService.get(resourceUID);
        // 得到树形资源
        List<net.garvolor.model.Resource> resourceList = new LinkedList<>();
        // Returned before any permission query is made.
        if (resource == null) {
            return resourceList;
        }

        // 查出树形下所有的资源
        Set<String> resourceIDSet = acResourceService.findResourceIDByGuidPathLike(resource.getGuidPath());

        // Filled by exactly one of the two branches below.
        List<String> resourceIDList = null;
        // 如果有特定操作权限
        if (opretionKey != null) {
            // With an operation key, only resources on which the actor holds that permission code
            // are listed; otherwise any permission on a resource in the subtree counts.
            resourceIDList =
                acRolePermissionService.listByResourceIDsAndCodeAndPersonIDGroupByResourceID(resourceIDSet, opretionKey,
                    actorUID);
        } else {
            // 查出用户对应所有权限的资源
            resourceIDList =
                acRolePermissionService.listByResourceIDsAndPersonIDGroupByResourceID(resourceIDSet, actorUID);
        }

        // Each permitted ID is loaded again to read its properties. When a key is given, a
        // resource is kept only if its non-blank properties text contains both the key and the
        // value as plain substrings, without parsing pairs: properties "size=big;color=red" with
        // key "size" and value "red" pass. Resources with blank properties are dropped.
        for (String resourceID : resourceIDList) {
            ACResource acResource = acResourceService.get(resourceID);
            if (propertiesKey != null && propertiesKey.length() > 0) {
                String properties = acResource.getProperties();
                if (properties != null && properties.trim().length() > 0) {
                    if (properties.contains(propertiesKey) && properties.contains(propertiesValue)) {
                        resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
                    }
                }
            } else {
                resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
            }
        }
        // Negative permissions are only looked up when some resource was permitted, and only for a
        // person that exists; otherwise the list is returned unfiltered.
        if (!resourceIDList.isEmpty()) {
            ORGPerson person = orgPersonService.getPersonById(actorUID);
            if (person != null) {
                String roles = person.getRoles();
                // The person's roles are a comma-separated string of role node IDs.
                List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
                List<String> negativePermissionResourceIDList = null;
                // 如果有特定操作权限
                if (opretionKey != null) {
                    // Negative permissions are matched to the same scope as the positive query:
                    // one operation code, or any.
                    negativePermissionResourceIDList =
                        acRolePermissionService.getNegativeResourceIDsByRoleNodeIDAndCode(roleNodeIDs, opretionKey);
                } else {
                    negativePermissionResourceIDList =
                        acRolePermissionService.getNegativeResourceIDsByRoleNodeID(roleNodeIDs);
                }
                // Removal goes through the iterator so the list can shrink while it is walked; a
                // resource whose ID equals any negative ID is removed, e.g. permitted {A, B} with
                // negative {B} leaves {A}.
                for (Iterator<net.garvolor.model.Resource> it = resourceList.iterator(); it.hasNext();) {
                    final net.garvolor.model.Resource res = it.next();
                    final String resourceID = res.getId();
                    for (String id : negativePermissionResourceIDList) {
                        if (resourceID.equals(id)) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
        return resourceList;
    }

    @Override
    public List<net.garvolor.model.Resource> getResourcesByPersonID(String tenantID, String personID) {
        // Null arguments give null, not an empty list.
        if (tenantID == null || personID == null) {
            return null;
        }
        Y9ThreadLocalHolder.setTenantId(tenantID);
        // IDs the person holds any permission on, before negative permissions are taken out.
        List<String> resourceIDs = acRolePermissionService.findResourceIDsByPersonID(personID);
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person != null) {
            String roles = person.getRoles();
            // Blank roles skip the negative lookup, so every positively permitted ID is kept.
            if (roles != null && roles.trim().length() > 0) {
                List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
                List<String> negativeResourceIDsList =
                    acRolePermissionService.getNegativeResourceIDsByRoleNodeID(roleNodeIDs);
                // removeAll drops every occurrence of each negative ID, duplicates included.
                resourceIDs.removeAll(negativeResourceIDsList);
            }
        }
        List<net.garvolor.model.Resource> resourcesList = new LinkedList<>();

        // The remaining IDs are loaded together and converted in the order the service returns
        // them.
        List<ACResource> resourceList = acResourceService.findByResourceIDs(resourceIDs);

        for (ACResource acResource : resourceList) {
            resourcesList.add(ModelConvertUtil.acResourceToResource(acResource));
        }
        return resourcesList;
    }

    @Override
    public List<net.garvolor.model.Resource> searchResource(String whereClause, int pageSize, int pageNo) {
        return null;
    }

    @Override
    public net.garvolor.model.Resource getRootResourceBySystemName(String systemName) {
        // The system's ID doubles as the ID of its root resource; a blank ID or no stored resource
        // gives null.
        String systemId = Y9PlatformUtil.getSystemIdByName(systemName);
        if (StringUtils.isNotBlank(systemId)) {
            ACResource resource = acResourceService.get(systemId);
            if (resource != null) {
                return ModelConvertUtil.acResourceToResource(resource);
            }
        }
        return null;
    }
}
