/*
 * Declares the operations on ACRoleNode entities: get, save, property and order updates, moves and
 * removal, plus lookups by parent, custom id, name, system name, type, DN and organisation unit.
 * Search methods come in two shapes. Some return a full list. A family of paged finders takes
 * page, rows and sort and returns a Spring Data Page, which carries the total count along with the
 * current slice. Several org-unit and person lookups also have WithoutNegative twins with the same
 * parameters, so callers choose the variant by method name.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.data.domain.Page;

public interface ACRoleNodeService {

    ACRoleNode get(String id);

    ACRoleNode saveOrUpdate(ACRoleNode roleNode);

    List<ACRoleNode> findByParentID(String id);

    List<ACRoleNode> treeSearch(String customID);

    List<ACRoleNode> treeSearchBySystemName(String systemName, String customID);

    List<ACRoleNode> searchBySystemName(String q);

    List<ACRoleNode> searchById(List<String> asList);

    ACRoleNode saveProperties(String id, String propertiesString);

    void saveOrder(String[] ids);

    void remove(String id);

    List<ACRoleNode> listByOrgUnitID(String id);

    /**
     * Same input as listByOrgUnitID, but returns bare strings rather than entities.
     */
    List<String> listAllByOrgUnitID(String id);

    List<ACRoleNode> getRoleTree(String roleID);

    List<ACRoleNode> getAll();

    void saveMove(String id, String targetId);

    List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type);

    List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName, String description, String type);

    ACRoleNode findByCustomIDAndParentID(String customID, String id);

    List<ACRoleNode> findByCustomID(String customID);

    List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String id, String customID, String targetSystemName, String type);

    List<ACRoleNode> findByParentIDAndType(String id, String type);

    /**
     * Returns nothing, so any nodes it finds can reach the caller only through the list passed as
     * the first argument.
     */
    void findAllByParentID(List<ACRoleNode> allRoleNodes, String id);

    ACRoleNode findTopByRoleNodeID(String roleNodeId);

    List<ACRoleNode> getRelateRoleByPersonID(String personID);

    /**
     * Each paged finder takes page, rows and a sort string; how pages are numbered and how the
     * sort string is parsed is left to the implementation.
     */
    Page<ACRoleNode> findByType(String type, int page, int rows, String sort);

    Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page,
        int rows, String sort);

    Page<ACRoleNode> findByNameAndType(String name, String type, int page,
        int rows, String sort);

    Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name,
        String systemCnName, String type, int page, int rows, String sort);

    Page<ACRoleNode> findByTypeAndDNLike(String type, String userID, int page,
        int rows, String sort);

    Page<ACRoleNode> findByTypeAndParentID(String type, String parentId,
        int page, int rows, String sort);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName,
        String type, String userID, int page, int rows, String sort);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(
        String systemCnName, String type, String parentId, int page,
        int rows, String sort);

    Page<ACRoleNode> findByRoleAndTypeAndDNLike(String array_role, String type, String userID,
        int page, int rows, String sort);

    /**
     * The NotIn variants take a list of ids to leave out of the result, matched as the name says
     * against the parent id.
     */
    Page<ACRoleNode> findByTypeAndParentIDNotIn(String type,
        List<String> roleIDList, int page, int rows, String sort);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(
        String systemCnName, String type, List<String> roleIDList,
        int page, int rows, String sort);

    Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name,
        String type, List<String> roleIDList, int page, int rows, String sort);

    Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(
        String name, String systemCnName, String type, List<String> roleIDList,
        int page, int rows, String sort);

    List<ACRoleNode> listAllByOrgUnitID2(String id);

    List<ACRoleNode> searchRole(String q);

    List<ACRoleNode> findByParentIDIsNull();
    
    /**
     * 获取最大序号
     *
     * @return
     */  
    Integer getMaxTabIndex();
    
    /**
     * Returns one node rather than a list for a DN and type pair.
     */
    ACRoleNode findByDnAndType(String dn,String type);
    
    List<ACRoleNode> findByParentIDAndSystemNameIn(String parentID,List<String> systemNameList);
    
    /**
     * Counterparts of listByOrgUnitID, listAllByOrgUnitID and getRelateRoleByPersonID with
     * identical parameter types.
     */
    List<ACRoleNode> listByOrgUnitIDWithoutNegative(String orgUnitID);
    
    List<String> listAllByOrgUnitIDWithoutNegative(String id);
    
    List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String ownerID);
}
