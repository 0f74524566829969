/*
 * Declares the contract for ACRoleNode records. It covers parent, child and custom-ID lookups,
 * searches by name, system name and type, and saving, ordering, moving and removal. It also covers
 * the roles tied to an org unit or person, and paged queries. The controller in this document
 * relies on two of these methods. It uses findAllByParentID to collect the nodes under a parent,
 * and getRelateRoleByPersonID to test them against a person's roles.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.data.domain.Page;

public interface ACRoleNodeService {
	public ACRoleNode get(String ID);

	public ACRoleNode saveOrUpdate(ACRoleNode entity);

	public List<ACRoleNode> findByParentID(String parentID);

	public List<ACRoleNode> findByIdAndParentIDIsNull(String id);

	public List<ACRoleNode> treeSearch(String nameLike);

	public List<ACRoleNode> treeSearchBySystemName(String systemName, String nameLike);

	public List<ACRoleNode> searchBySystemName(String systemName);

	public List<ACRoleNode> searchById(List<String> ids);

	public ACRoleNode saveProperties(String id, String properties);

	public void saveOrder(String[] ids);

	public void remove(String id);

	/**
	 * listByOrgUnitID returns role nodes, while listAllByOrgUnitID returns Strings. The
	 * WithoutNegative methods further down repeat this pair, and getRelateRoleByPersonID, with the
	 * same shapes.
	 */
	public List<ACRoleNode> listByOrgUnitID(String id);

	public List<String> listAllByOrgUnitID(String id);

	public List<ACRoleNode> getRoleTree(String id);

	public List<ACRoleNode> getAll();

	public void saveMove(String id, String targetID);

	public List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type);

	public List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName,
                                                                        String properties, String type);

	public ACRoleNode findByCustomIDAndParentID(String customID, String parentID);

	public List<ACRoleNode> findByCustomID(String customID);

	public List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID,
                                                                          String systemName, String type);

	public List<ACRoleNode> findByParentIDAndType(String parentID, String type);

	/**
	 * Returns nothing: the caller supplies the list. The controller creates that list empty and
	 * reads it back after the call, so results arrive by being added to it.
	 */
	public void findAllByParentID(List<ACRoleNode> roles, String id);

	public ACRoleNode findTopByRoleNodeID(String roleNodeID);

	/**
	 * Its result decides the permission flag of each row in the controller's rolePermissionList.
	 */
	public List<ACRoleNode> getRelateRoleByPersonID(String personID);


	/**
	 * Every Page-returning method here takes its filters first, then page, a size or rows count
	 * and a sortField, and returns a Spring Data Page.
	 */
	public Page<ACRoleNode> findByType(String type, int page, int size, String sortField);

	public Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page, int size,
			String sortField);

	public Page<ACRoleNode> findByNameAndType(String name, String type, int page, int size, String sortField);

	public Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type, int page,
			int size, String sortField);

	public Page<ACRoleNode> findByTypeAndDNLike(String type, String dnString, int page, int size, String sortField);

	public Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, int page, int size, String sortField);

	public Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName, String type, String dnString,
			int page, int size, String sortField);

	public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID,
			int page, int size, String sortField);

	public Page<ACRoleNode> findByRoleAndTypeAndDNLike(String name, String type, String dnString, int page, int size,
			String sortField);

	/**
	 * The NotIn variants take a List of parent IDs where the others take a single parent ID or DN
	 * string.
	 */
	public Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> parentIDList, int page, int rows,
			String sortField);

	public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type,
                                                                      List<String> parentIDList, int page, int rows, String sortField);

	public Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> parentIDList,
                                                              int page, int rows, String sortField);

	public Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName,
                                                                             String type, List<String> parentIDList, int page, int rows, String sortField);

	public List<ACRoleNode> listAllByOrgUnitID2(String id);

	public List<ACRoleNode> searchRole(String allResourceName);

	public List<ACRoleNode> findByParentIDIsNull();

	/**
	 * Declared without public, but interface methods are implicitly public, so its access matches
	 * the rest.
	 */
	Integer getMaxTabIndex();

	public ACRoleNode findByDnAndType(String dn, String string);

	public List<ACRoleNode> findByParentIDAndSystemNameIn(String parentID, List<String> systemNames);

	public List<ACRoleNode> listByOrgUnitIDWithoutNegative(String id);

	public List<String> listAllByOrgUnitIDWithoutNegative(String id);

	public List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String personID);

	public List<ACRoleNode> findByTenantIdAndNameAndSystemNameAndType(String tenantId, String parentID, String name,
			String type);

}
