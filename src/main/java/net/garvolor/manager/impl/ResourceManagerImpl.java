/*
 * Implements the ResourceManager interface, registered as resourceManager4Rpc, over
 * ACResourceService. Each ACResource is converted into a model Resource with ModelConvertUtil. The
 * create methods are upserts keyed by resourceUID: they load the existing node or start a new one
 * with that id, set the given fields and save. The permission-aware queries store the tenant in
 * Y9LoginPersonHolder, collect the resource ids granted to a person through role permissions, and
 * remove the ids denied to the role node ids listed, comma-separated, in the person's roles
 * string. The remaining lookups pass straight through to the resource service.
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
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.service.ACResourceService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("resourceManager4Rpc")
public class ResourceManagerImpl implements ResourceManager {

	@Resource(name = "acResourceService")
	private ACResourceService acResourceService;

	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;

	/**
	 * Supplies both the resource ids granted to a person and the negative (denied) resource ids of
	 * role nodes.
	 */
	@Resource(name = "acRolePermissionService")
	private ACRolePermissionService acRolePermissionService;

	/**
	 * Upsert keyed by resourceUID. An existing node keeps any field not set here, such as url and
	 * customID. isMenu is stored as the resource type and is unboxed with intValue, so it must not
	 * be null.
	 */
	@Override
	public net.garvolor.model.Resource createResource(String resourceUID, String resourceName, String parentResourceUID,
			Integer isMenu, String systemName) {
		ACResource acResource = acResourceService.get(resourceUID);
		if (acResource == null) {
			acResource = new ACResource();
			acResource.setId(resourceUID);
		}
		acResource.setName(resourceName);
		acResource.setResourceType(isMenu.intValue());
		acResource.setSystemName(systemName);
		acResource.setParentID(parentResourceUID);
		acResource = acResourceService.saveOrUpdate(acResource);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Same upsert as createResource, additionally setting url and customID.
	 */
	@Override
	public net.garvolor.model.Resource createResourceDetail(String resourceUID, String resourceName,
			String parentResourceUID, Integer isMenu, String systemName, String url, String customID) {
		ACResource acResource = acResourceService.get(resourceUID);
		if (acResource == null) {
			acResource = new ACResource();
			acResource.setId(resourceUID);
		}
		acResource.setName(resourceName);
		acResource.setResourceType(isMenu);
		acResource.setSystemName(systemName);
		acResource.setUrl(url);
		acResource.setCustomID(customID);
		acResource.setParentID(parentResourceUID);
		acResource = acResourceService.saveOrUpdate(acResource);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Like createResourceDetail but without url, so an existing node's url stays as stored while
	 * its customID is set.
	 */
	@Override
	public net.garvolor.model.Resource createResourceNodeAddCustomID(String resourceUID, String resourceName,
			String parentResourceUID, String customID, Integer isMenu, String systemName) {
		ACResource acResource = acResourceService.get(resourceUID);
		if (acResource == null) {
			acResource = new ACResource();
			acResource.setId(resourceUID);
		}
		acResource.setName(resourceName);
		acResource.setResourceType(isMenu);
		acResource.setSystemName(systemName);
		acResource.setCustomID(customID);
		acResource.setParentID(parentResourceUID);
		acResource = acResourceService.saveOrUpdate(acResource);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Passes through the Boolean result of the service's recursiveDeleteByID.
	 */
	@Override
	public Boolean deleteResource(String resourceUID) {
		Boolean result = acResourceService.recursiveDeleteByID(resourceUID);
		return result;
	}

	@Override
	public net.garvolor.model.Resource findByCustomID(String customID) {
		ACResource acResource = acResourceService.findByCustomID(customID);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	@Override
	public net.garvolor.model.Resource findByCustomIDAndParentId(String customID, String parentId) {
		ACResource acResource = acResourceService.findByCustomIDAndParentId(customID, parentId);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Two-step lookup: the service maps the url within the system named by platCode to a resource
	 * id, and the node with that id is then loaded and converted.
	 */
	@Override
	public net.garvolor.model.Resource findResource(String platCode, String resourceUrl) {
		String resourceID = acResourceService.getResourceIDByUrlAndSystemName(resourceUrl, platCode);
		return ModelConvertUtil.acResourceToResource(acResourceService.get(resourceID));
	}

	@Override
	public Integer getCountByCustomID(String customID) {
		return acResourceService.getCountByCustomID(customID);
	}

	/**
	 * The child is loaded first because its parentID is the key for the parent lookup; an unknown
	 * child gives null.
	 */
	@Override
	public net.garvolor.model.Resource getParentResource(String resourceUID) {
		ACResource acResource = acResourceService.get(resourceUID);
		if (acResource == null) {
			return null;
		}
		ACResource parent = acResourceService.get(acResource.getParentID());
		return ModelConvertUtil.acResourceToResource(parent);
	}

	@Override
	public net.garvolor.model.Resource getResource(String resourceUID) {
		ACResource acResource = acResourceService.get(resourceUID);
		if (acResource == null) {
			return null;
		}
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Computes a person's effective resources: the ids granted through role permissions, minus the
	 * negative ids of the role nodes in the person's roles string. For example, granted [r1, r2,
	 * r3] with roles "a,b" whose negative ids are [r2] leaves [r1, r3], which are then loaded in
	 * one findByResourceIDs call. A null tenant or person id returns null. An unknown person or
	 * blank roles skips the subtraction.
	 */
	@Override
	public List<net.garvolor.model.Resource> getResourcesByPersonID(String tenantID, String personID) {
		if (tenantID == null || personID == null) {
			return null;
		}
		Y9LoginPersonHolder.setTenantId(tenantID);
		List<String> resourceIDs = acRolePermissionService.findResourceIDsByPersonID(personID);
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person != null) {
			String roles = person.getRoles();
			if (roles != null && roles.trim().length() > 0) {
				List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
				List<String> negativeResourceIDsList = acRolePermissionService
						.getNegativeResourceIDsByRoleNodeID(roleNodeIDs);
				// removeAll drops every occurrence of each denied id, and it works on the list the
				// service returned.
				resourceIDs.removeAll(negativeResourceIDsList);
			}
		}
		List<net.garvolor.model.Resource> resourcesList = new LinkedList<net.garvolor.model.Resource>();
		List<ACResource> resourceList = acResourceService.findByResourceIDs(resourceIDs);
		for (ACResource acResource : resourceList) {
			resourcesList.add(ModelConvertUtil.acResourceToResource(acResource));
		}
		return resourcesList;

	}

	/**
	 * The system id found for the name is used directly as the id of that system's root resource.
	 * A blank id or a missing node gives null.
	 */
	@Override
	public net.garvolor.model.Resource getRootResourceBySystemName(String systemName) {
		String systemId = Y9PlatformUtil.getSystemIdByName(systemName);
		if (StringUtils.isNotBlank(systemId)) {
			ACResource resource = acResourceService.get(systemId);
			if (resource != null) {
				return ModelConvertUtil.acResourceToResource(resource);
			}
		}
		return null;
	}

	@Override
	public List<net.garvolor.model.Resource> getSubMenus(String resourceUID) {
		// Passes 1 as the menu flag, so only children matching that flag are returned.
		List<ACResource> acResourceList = acResourceService.getChildsByIdAndIsMenu(resourceUID, 1);
		List<net.garvolor.model.Resource> resourceList = new ArrayList<net.garvolor.model.Resource>();
		for (ACResource acResource : acResourceList) {
			resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
		}
		return resourceList;
	}

	/**
	 * All children of the node, with no permission check, unlike the tenant-aware overloads below.
	 */
	@Override
	public List<net.garvolor.model.Resource> getSubResources(String resourceUID) {
		List<ACResource> acResourceList = acResourceService.getChildsById(resourceUID);
		List<net.garvolor.model.Resource> resourceList = new ArrayList<net.garvolor.model.Resource>();
		for (ACResource acResource : acResourceList) {
			resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
		}
		return resourceList;
	}

	@Override
	public List<net.garvolor.model.Resource> getSubResources(String tenantID, String actorUID, String resourceUID,
			String propertiesKey, String propertiesValue) {
		// A null operation key selects the permission query that ignores operation codes.
		return getSubResources(tenantID, actorUID, null, resourceUID, propertiesKey, propertiesValue);
	}

	/**
	 * Lists the resources matched by the node's guid path that actorUID may use. It URL-decodes
	 * the inputs, loads the node, collects the ids matching its guid path, keeps those granted to
	 * the person (limited to opretionKey when one is given), filters them by properties, then
	 * drops ids denied by the person's role nodes. A null tenant, actor or resourceUID returns
	 * null.
	 */
	@Override
	public List<net.garvolor.model.Resource> getSubResources(String tenantID, String actorUID, String opretionKey,
			String resourceUID, String propertiesKey, String propertiesValue) {
		if (tenantID == null || actorUID == null || resourceUID == null) {
			return null;
		}
		Y9LoginPersonHolder.setTenantId(tenantID);
		try {
			// Inputs arrive URL-encoded; for example "a%2Cb" decodes to "a,b". UTF-8 is a charset
			// every Java platform must support, so the catch below is not reached in practice.
			actorUID = URLDecoder.decode(actorUID, "UTF-8");
			if (opretionKey != null) {
				opretionKey = URLDecoder.decode(opretionKey, "UTF-8");
			}
			resourceUID = URLDecoder.decode(resourceUID, "UTF-8");
			if (propertiesKey != null) {
				propertiesKey = URLDecoder.decode(propertiesKey, "UTF-8");
			}
			if (propertiesValue != null) {
				propertiesValue = URLDecoder.decode(propertiesValue, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A resourceUID that names no existing resource gives an empty list, because its guid path is read next.
		ACResource resource = acResourceService.get(resourceUID);
		List<net.garvolor.model.Resource> resourceList = new LinkedList<net.garvolor.model.Resource>();
		if (resource == null) {
			return resourceList;
		}
		// The permission queries below narrow this set of ids to those granted to actorUID,
		// grouped so that each resource id appears once.
		Set<String> resourceIDSet = acResourceService.findResourceIDByGuidPathLike(resource.getGuidPath());
		List<String> resourceIDList = null;
		if (opretionKey != null) {
			resourceIDList = acRolePermissionService.listByResourceIDsAndCodeAndPersonIDGroupByResourceID(resourceIDSet,
					opretionKey, actorUID);
		} else {
			resourceIDList = acRolePermissionService.listByResourceIDsAndPersonIDGroupByResourceID(resourceIDSet,
					actorUID);
		}
		for (String resourceID : resourceIDList) {
			ACResource acResource = acResourceService.get(resourceID);
			// Given a properties key, both the key and the value must each appear somewhere in the
			// properties text, and they are not matched as a pair. So key "x" with value "1" also
			// matches the text "y=1;x=2".
			if (propertiesKey != null && propertiesKey.length() > 0) {
				String properties = acResource.getProperties();
				if (properties != null && properties.trim().length() > 0 && properties.contains(propertiesKey)
						&& properties.contains(propertiesValue)) {
					resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
				}
			} else {
				resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
			}
		}
		// Denials apply only when some id was granted and the person exists. With opretionKey set,
		// only the denials for that code are used.
		if (!resourceIDList.isEmpty()) {
			ORGPerson person = orgPersonService.getPersonById(actorUID);
			if (person != null) {
				String roles = person.getRoles();
				List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
				List<String> negativePermissionResourceIDList = null;
				if (opretionKey != null) {
					negativePermissionResourceIDList = acRolePermissionService
							.getNegativeResourceIDsByRoleNodeIDAndCode(roleNodeIDs, opretionKey);
				} else {
					negativePermissionResourceIDList = acRolePermissionService
							.getNegativeResourceIDsByRoleNodeID(roleNodeIDs);
				}
				// Removes each collected resource whose id appears in the denied list, using the
				// outer iterator's remove so the outer loop stays valid. With 3 resources and 2
				// denied ids, this makes at most 6 comparisons.
				Iterator<net.garvolor.model.Resource> it = resourceList.iterator();
				while (it.hasNext()) {
					net.garvolor.model.Resource res = it.next();
					String resourceID = res.getId();
					Iterator<String> it2 = negativePermissionResourceIDList.iterator();
					while (it2.hasNext()) {
						String id = it2.next();
						if (resourceID.equals(id)) {
							it.remove();
							break;
						}
					}
				}
				return resourceList;
			}
		}
		return resourceList;
	}

	/**
	 * Renames a stored node. The node must exist, because the loaded object is changed without a
	 * null check.
	 */
	@Override
	public net.garvolor.model.Resource updateResource(String resourceUID, String resourceName) {
		ACResource acResource = acResourceService.get(resourceUID);
		acResource.setName(resourceName);
		acResource = acResourceService.saveOrUpdate(acResource);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Same as updateResource, but also replaces the system name.
	 */
	@Override
	public net.garvolor.model.Resource updateResource2(String resourceUID, String resourceName, String systemName) {
		ACResource acResource = acResourceService.get(resourceUID);
		acResource.setName(resourceName);
		acResource.setSystemName(systemName);
		acResource = acResourceService.saveOrUpdate(acResource);
		return ModelConvertUtil.acResourceToResource(acResource);
	}

	/**
	 * Children of resourceUID matched by custom id in the service, with no permission check.
	 */
	@Override
	public List<net.garvolor.model.Resource> getSubResourcesByCustomId(String resourceUID, String CustomId) {
		List<ACResource> acResourceList = acResourceService.getChildsByIdAndCustomId(resourceUID, CustomId);
		List<net.garvolor.model.Resource> resourceList = new ArrayList<net.garvolor.model.Resource>();
		for (ACResource acResource : acResourceList) {
			resourceList.add(ModelConvertUtil.acResourceToResource(acResource));
		}
		return resourceList;
	}
}
