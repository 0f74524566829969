/*
 * Declares the operations on ACRoleNode records, which the signatures show as a tree linked by
 * parent IDs. They cover single-node lookup and save, child and root queries, name and system-name
 * searches, ordering and moves, links to org units and persons, and paged filtered listings. The
 * interface holds no state of its own. Every paged method takes the same page, rows and direction
 * triple and returns a Spring Data Page; the rest return plain lists, a single node, a String
 * list, an Integer or nothing.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.data.domain.Page;

public interface ACRoleNodeService {

    ACRoleNode get(String id);

    ACRoleNode saveOrUpdate(ACRoleNode roleNode);

    List<ACRoleNode> findByParentID(String id);

    /**
     * Takes one id yet returns a list, so callers must handle zero or several matches rather than
     * a single node.
     */
    List<ACRoleNode> findByIdAndParentIDIsNull(String id);

    List<ACRoleNode> treeSearch(String name);

    List<ACRoleNode> treeSearchBySystemName(String systemName, String roleName);

    List<ACRoleNode> searchBySystemName(String name);

    List<ACRoleNode> searchById(List<String> ids);

    ACRoleNode saveProperties(String id, String properties);

    /**
     * Receives only IDs, so the position of each ID in the array is the only ordering input the
     * caller supplies.
     */
    void saveOrder(String[] ids);

    void remove(String id);

    List<ACRoleNode> listByOrgUnitID(String id);

    /**
     * Takes the same kind of org unit id as listByOrgUnitID but returns plain Strings instead of
     * ACRoleNode objects.
     */
    List<String> listAllByOrgUnitID(String id);

    List<ACRoleNode> getRoleTree(String dn);

    List<ACRoleNode> getAll();

    /**
     * Takes the node id and the new parent id and returns nothing, so a caller that needs the
     * changed node must read it again, for example with get.
     */
    void saveMove(String id, String parentID);

    List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type);

    List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName, String properties,
        String type);

    /**
     * Returns one node rather than a list, so at most one node can come back for a given custom ID
     * and parent ID pair.
     */
    ACRoleNode findByCustomIDAndParentID(String customID, String parentID);

    List<ACRoleNode> findByCustomID(String customID);

    List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID, String systemName,
        String type);

    List<ACRoleNode> findByParentIDAndType(String parentID, String type);

    /**
     * Returns nothing, so the caller-owned list in the first argument is the only parameter
     * through which results can reach the caller.
     */
    void findAllByParentID(List<ACRoleNode> allByParentID, String id);

    ACRoleNode findTopByRoleNodeID(String roleNodeId);

    List<ACRoleNode> getRelateRoleByPersonID(String id);

    /**
     * Each paged query from here on takes page and rows as ints and direction as a String. Each
     * returns a Spring Data Page, which carries the matching content together with paging totals.
     */
    Page<ACRoleNode> findByType(String type, int page, int rows, String direction);

    Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page, int rows, String direction);

    Page<ACRoleNode> findByNameAndType(String name, String type, int page, int rows, String direction);

    Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type, int page, int rows,
        String direction);

    Page<ACRoleNode> findByTypeAndDNLike(String type, String dnLike, int page, int rows, String direction);

    Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, int page, int rows, String direction);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName, String type, String dnLike, int page,
        int rows, String direction);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID, int page,
        int rows, String direction);

    Page<ACRoleNode> findByRoleAndTypeAndDNLike(String role, String type, String dnLike, int page, int rows,
        String direction);

    /**
     * The NotIn variants take a list of parent IDs whose nodes are to be left out of the page.
     */
    Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> parentIds, int page, int rows,
        String direction);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type, List<String> parentIds,
        int page, int rows, String direction);

    Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> parentIds, int page,
        int rows, String direction);

    Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName, String type,
        List<String> parentIds, int page, int rows, String direction);

    List<ACRoleNode> listAllByOrgUnitID2(String id);

    List<ACRoleNode> searchRole(String name);

    List<ACRoleNode> findByParentIDIsNull();

    /**
     * Returns a boxed Integer, so a null result is possible by type and callers that unbox it must
     * allow for that.
     */
    Integer getMaxTabIndex();

    ACRoleNode findByDnAndType(String dn, String type);

    List<ACRoleNode> findByParentIDAndSystemNameIn(String id, List<String> systemNames);

    /**
     * The three WithoutNegative methods mirror listByOrgUnitID, listAllByOrgUnitID and
     * getRelateRoleByPersonID with the same argument and return types.
     */
    List<ACRoleNode> listByOrgUnitIDWithoutNegative(String id);

    List<String> listAllByOrgUnitIDWithoutNegative(String id);

    List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String id);

}
