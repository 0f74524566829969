/*
 * Declares the contract for ACRolePermission records. As the six-key get shows, each record ties
 * together a resource, an operation code, a person, a role node, an org unit and a negative flag.
 * The methods look these records up, page through them, save and remove them, and report resource
 * IDs or codes drawn from them. Most filter by some mix of those keys.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Set;

import net.garvolor.entity.ACRolePermission;

import org.springframework.data.domain.Page;

public interface ACRolePermissionService {

	ACRolePermission get(String id);

	/**
	 * The only method taking all six keys at once. Here negative is a boxed Integer, while
	 * listByResourceIDAndNegative takes a primitive int.
	 */
	ACRolePermission get(String resourceID, String code, String personID, String roleNodeID, String orgUnitID,
			Integer negative);

	List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID);

	List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID, String code);

	ACRolePermission saveOrUpdate(ACRolePermission entity);

	/**
	 * saveOrUpdate2 and saveOrUpdate3 return void, unlike saveOrUpdate, which hands back the
	 * entity.
	 */
	void saveOrUpdate2(ACRolePermission entity);

	void saveOrUpdate3(ACRolePermission entity);

	void deleteByResourceID(String resourceID);

	void deleteByRoleNodeID(String roleNodeId);

	List<ACRolePermission> listByRoleNodeID(String roleNodeID);

	List<ACRolePermission> listByResourceID(String resourceID);

	List<ACRolePermission> listByPersonID(String personID);

	List<ACRolePermission> listByResourceIDAndNegative(String resourceID, int negative);

	List<ACRolePermission> listByResourceIDAndPersonID(String resourceID, String personID);

	List<ACRolePermission> listByResourceIDAndPersonID2(String resourceID, String personID);

	List<ACRolePermission> listByResourceIDAndCodeAndPersonID(String resourceID, String code, String personID);

	List<ACRolePermission> listByResourceIDAndCodeAndPersonID2(String resourceID, String code, String personID);

	/**
	 * The GroupByResourceID methods return resource ID strings instead of records.
	 */
	List<String> listByResourceIDsAndPersonIDGroupByResourceID(Set<String> resourceIDs, String personID);

	List<ACRolePermission> listByResourceIDsAndCodeAndPersonID(Set<String> resourceIDs, String code, String personID);

	List<String> listByResourceIDsAndCodeAndPersonIDGroupByResourceID(Set<String> resourceIDs, String code, String personID);

	List<ACRolePermission> listByResourceIDsAndCodeAndPersonID2(Set<String> resourceIDs, String code, String personID);

	/**
	 * Page and size here are boxed Integers.
	 */
	Page<ACRolePermission> getACRolePermissionList(String personID, Integer page, Integer size);

	void remove(String id);

	void remove(ACRolePermission rolePermission);

	void remove(String resourceID, String[] roleNodeIDs);

	void remove2(String resourceID, String[] roleNodeIDs, String[] codes);

	void fixPermission(String resourceID);

	Page<ACRolePermission> getACRolePermissionListByRoleNodeID(String roleNodeID, Integer page, Integer size);

	/**
	 * Overloaded. One form filters by a list of role IDs; the other filters by a list of resource
	 * IDs plus a role node ID and a negative flag.
	 */
	public List<ACRolePermission> getACRolePermissionListByPK(List<String> roleIDs,
			String resourceID, String code);

	public List<ACRolePermission> getACRolePermissionListByPK(List<String> resourceIds,
			String roleNodeId, String code, Integer negative);

	int countByRoleNodeIdAndResourceType(String roleNodeID, Integer resourceType);

	public List<ACRolePermission> getACRolePermissionList(List<String> resourceIDs,
			String code, String personID);

	Page<ACRolePermission> getNegativeACRolePermissionListByRoleNodeID(String roleNodeID, Integer page, Integer size);

	/**
	 * Takes personID before resourceID, the reverse of listByResourceIDAndPersonID.
	 */
	List<ACRolePermission> get(String personID, String resourceID);

	void deleteByResourceIDAndISV(String resourceID);

	/**
	 * remove has four overloads: by id, by entity, by resource with role node IDs, and by an id
	 * array.
	 */
	void remove(String[] ids);

	Page<ACRolePermission> getRelateACRolePermissionListByResourceID(String resourceID, int page, int rows);

	List<String> getNegativeResourceIDsByRoleNodeIDAndCode(List<String> RoleNodeIDlist, String code);

	List<String> getNegativeResourceIDsByRoleNodeID(List<String> RoleNodeIDlist);

	List<String> findResourceIDsByPersonID(String personID);

	List<String> findCodeByResourceIDAndRoleIDs(String resourceID, String roleIds);

}
