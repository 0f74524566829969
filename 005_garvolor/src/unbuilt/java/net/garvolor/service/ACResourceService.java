/*
 * Declares the contract for ACResource records: lookups by ID, custom ID, URL, system name and
 * guid path, plus parent, child and root lookups. It also covers recursive deletion, ordering,
 * moving, tenant-scoped tree searches and the permission methods named for inheritance. Several
 * lookups come as overloads that add an Integer menu or tree flag. Where only identifiers are
 * needed, sets of ID strings are returned.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACResource;

public interface ACResourceService {
	public ACResource get(String ID);

	public Integer getCountByCustomID(String customID);

	public boolean checkUrl(String url, String systemName, String resourceID);

	public ACResource saveOrUpdate(ACResource resource);

	public ACResource saveOrUpdate4ImpResources(ACResource resource);

	public void delete(ACResource resource);

	public boolean recursiveDeleteByID(String id);

	public boolean recursiveDeleteByIDAndISV(String id);

	public void saveProperties(String id, String properties);

	public String getResourceIDByUrlAndSystemName(String url, String systemName);

	public Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu);

	public Set<String> findMenuIDsByParentIDAndSystemName(String parentID, String systemName, Integer isMenu);

	public List<ACResource> getRootResourceList();

	public List<ACResource> findBySystemName(String systemName, String customID);

	public List<ACResource> findRootListById(String id);

	public List<ACResource> getChildsById(String id);

	/**
	 * With its isMenu argument, this overload has the same parameters as getChildsByIdAndIsMenu
	 * below.
	 */
	public List<ACResource> getChildsById(String id, Integer isMenu);

	public List<ACResource> getChildsByIdAndIsMenu(String id, Integer isMenu);

	/**
	 * Returns nothing and takes a caller-supplied Set, so this signature can hand IDs back only
	 * through that set.
	 */
	public void recursionDownResourcesByID(String ID, Set<String> IDs);

	public List<ACResource> treeSearch(String nameLike);

	public List<ACResource> treeSearchBySystemName(String parentID, String systemName, String nameLike,
			String customID);

	public List<ACResource> treeSearchBySystemNameAndIsSpecial(String parentID, String systemName, String nameLike,
			Integer isSpecial);

	public List<ACResource> treeSearchByTenant(String id, String nameLike);

	/**
	 * The three-argument treeSearchByTenant adds an Integer isTree flag to the two-argument form.
	 */
	public List<ACResource> treeSearchByTenant(String id, String nameLike, Integer isTree);

	public void saveOrder(String[] ids);

	public void saveMove(String id, String targetID);

	public List<ACResource> getResourceByName(String resourceName, String excludeSystemID);

	public List<ACResource> getRootResourceListById(String sql);

	public List<ACResource> getRootResourceListByTenantId(String tenantID, String systemId);

	public ACResource findByCustomID(String customID);

	public ACResource findByCustomIDAndParentId(String customID, String parentId);

	public void inheritPermission(ACResource resource);

	public void disinheritPermission(String id);

	public void addPermission2ChildResources(String id);

	public List<ACResource> findByGuidPathLike(String guidPath);

	public Set<String> findResourceIDByGuidPathLike(String guidPath);

	public List<ACResource> findByParentID(String parentID);

	/**
	 * Paged by plain int page and size, but returns a List rather than a Page.
	 */
	public List<ACResource> searchResource(String allResourceName, int page, int size);

	public List<ACResource> findByResourceIDs(List<String> resourceIds);

	public void deleteByParentId(String parentID);

	public Integer getMaxTabIndex();

}
