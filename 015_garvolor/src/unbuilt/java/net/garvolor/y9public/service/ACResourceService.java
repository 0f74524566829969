/*
 * Declares the operations callers use on ACResource entities: lookup by id or custom id, save and
 * delete, recursive deletes that report a boolean, child and tree searches filtered by system
 * name, menu flag or tenant, reordering and moving, and permission inheritance between resources.
 * Results come back as single entities, lists of entities or sets of id strings. The interface
 * leaves every rule about matching, ordering and persistence to its implementation.
 */
package net.garvolor.y9public.service;

import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACResource;

public interface ACResourceService {

    ACResource get(String id);

    Integer getCountByCustomID(String name);

    boolean checkUrl(String url, String operationName, String id);

    ACResource saveOrUpdate(ACResource ACResource);

    ACResource saveOrUpdate4ImpResources(ACResource ACResource);

    void delete(ACResource ACResource);

    boolean recursiveDeleteByID(String id);

    boolean recursiveDeleteByIDAndISV(String sourceType);

    void saveProperties(String id, String propertiesString);

    String getResourceIDByUrlAndSystemName(String url, String systemName);

    Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu);

    Set<String> findMenuIDsByParentIDAndSystemName(String parentID, String systemName, Integer isMenu);

    List<ACResource> getRootResourceList();

    List<ACResource> findBySystemName(String systemName, String name);

    List<ACResource> getChildsById(String id);

    /**
     * Takes the same parameter types as getChildsByIdAndIsMenu below, so callers must pick by
     * name; the signatures alone do not say how the two results differ.
     */
    List<ACResource> getChildsById(String id, Integer isMenu);

    List<ACResource> getChildsByIdAndIsMenu(String id, Integer isMenu);

    /**
     * Returns nothing, so whatever ids it collects can reach the caller only through the set
     * passed in.
     */
    void recursionDownResourcesByID(String id, Set<String> resourceIDSet);

    List<ACResource> treeSearch(String name);

    List<ACResource> treeSearchBySystemName(String systemName, String name, String customID, String isSpecial);

    List<ACResource> treeSearchBySystemNameAndIsSpecial(String systemName, String name, String isSpecial, Integer isMenu);

    List<ACResource> treeSearchByTenant(String tenantID, String systemName);

    List<ACResource> treeSearchByTenant(String tenantID, String isMenu, Integer order);

    void saveOrder(String[] ids);

    void saveMove(String id, String targetId);

    List<ACResource> getResourceByName(String systemName, String name);

    ACResource findByCustomID(String customID);

    ACResource findByCustomIDAndParentId(String resourceId, String parentID);

    void inheritPermission(ACResource resource);

    void disinheritPermission(String id);

    void addPermission2ChildResources(String id);

    List<ACResource> findByGuidPathLike(String string);

    Set<String> findResourceIDByGuidPathLike(String id);

    List<ACResource> findByParentID(String id);

    /**
     * Takes paging values but returns a plain list, so no total count comes back with the rows.
     */
    List<ACResource> searchResource(String q, int page, int rows);

    List<ACResource> findByResourceIDs(List<String> asList);

    void deleteByParentId(String parentId);
    
    /**
     * 获取最大序号
     *
     * @return
     */  
    Integer getMaxTabIndex();
}
