/*
 * Declares the operations on role nodes: lookup by id, parent, custom id, system name, type or DN;
 * tree searches; saving, ordering and moving; removal; and the role sets tied to an org unit or a
 * person. Paged lookups take page, rows and a sort string and return a Spring Data Page.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.data.domain.Page;

/**
 * 操作 iac2_role_node 表
 *
 */
public interface ACRoleNodeService {

    ACRoleNode get(String roleId);

    ACRoleNode saveOrUpdate(ACRoleNode roleNode);

    List<ACRoleNode> findByParentID(String parentId);

    List<ACRoleNode> findByIdAndParentIDIsNull(String systemId);

    List<ACRoleNode> treeSearch(String name);

    /**
     * 树调用，系统搜索角色
     *
     * @param name 名称
     * @return
     */
    List<ACRoleNode> treeSearchBySystemName(String systemName, String name);

    /**
     * 根据应用ID，查询所有相关角色
     *
     * @param systemName 系统名称
     * @return
     */
    List<ACRoleNode> searchBySystemName(String systemName);

    List<ACRoleNode> findBySystemName(String systemName);

    List<ACRoleNode> searchById(List<String> ids);

    ACRoleNode saveProperties(String id, String properties);

    /**
     * Takes ids as a plain array and returns nothing.
     */
    void saveOrder(String[] ids);

    /**
     * 删除角色, 同时级联删除作为root节点的rolemap
     *
     * @param roleId 角色id
     */
    void remove(String roleId);

    /**
     * 获得包含在组织中的角色列表
     *
     * @param orgId 组织结构id
     * @return
     */
    List<ACRoleNode> listByOrgUnitID(String orgId);

    /**
     * 获得包含在组织中的所有角色id
     *
     * @param orgId 组织结构id
     * @return
     */
    List<String> listAllByOrgUnitID(String orgId);

    /**
     * 获得人员角色树结构
     *
     * @param personId 人员id
     * @return
     */
    List<ACRoleNode> getRoleTree(String personId);

    List<ACRoleNode> getAll();

    /**
     * 移动RoleNode节点下的所有子节点
     *
     * @param sourceRoleNodeId 源RoleNode节点id
     * @param targetRoleNodeId 目标RoleNode节点id
     */
    void saveMove(String sourceRoleNodeId, String targetRoleNodeId);

    List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type);

    /**
     * Adds a properties string between systemName and type; otherwise matches the lookup above.
     */
    List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName, String properties, String type);

    ACRoleNode findByCustomIDAndParentID(String customId, String parentId);

    List<ACRoleNode> findByCustomID(String customId);

    List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentId, String customId, String systemName, String type);

    /**
     * 根据这个人的所有角色
     *
     * @param parentId 父ID
     * @param type 类型
     * @return
     */
    List<ACRoleNode> findByParentIDAndType(String parentId, String type);

    /**
     * Returns void, so results can only reach the caller through the roles list passed in; callers
     * must supply a mutable list.
     */
    void findAllByParentID(List<ACRoleNode> roles, String parentId);

    ACRoleNode findTopByRoleNodeID(String roleNodeId);

    List<ACRoleNode> getRelateRoleByPersonID(String personId);

    /**
     * All paged variants end with the same three arguments, page, rows and sortString, after their
     * filter values.
     */
    Page<ACRoleNode> findByType(String type, int page, int rows, String sortString);

    Page<ACRoleNode> findBySystemCnNameAndType(String systemName, String type, int page, int rows, String sortString);

    Page<ACRoleNode> findByNameAndType(String name, String type, int page, int rows, String sortString);

    Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemName, String type, int page, int rows, String sortString);

    Page<ACRoleNode> findByTypeAndDNLike(String type, String dn, int page, int rows, String sortString);

    Page<ACRoleNode> findByTypeAndParentID(String type, String parentId, int page, int rows, String sortString);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemName, String type, String dn, int page, int rows, String sortString);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemName, String type, String parentId, int page, int rows, String sortString);

    Page<ACRoleNode> findByRoleAndTypeAndDNLike(String roleId, String type, String dn, int page, int rows, String sortString);

    /**
     * The NotIn variants add a List<String> named roleId, in the position the method name gives to
     * ParentIDNotIn.
     */
    Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> roleId, int page, int rows, String sortString);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemName, String type, List<String> roleId, int page, int rows, String sortString);

    Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> roleId, int page, int rows, String sortString);

    Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemName, String type, List<String> roleId, int page, int rows, String sortString);

    /**
     * 获得包含在组织中的角色列表-没有负二角色
     *
     * @param orgUnitId 组织结构id
     * @return
     */
    List<ACRoleNode> listAllByOrgUnitID2(String orgUnitId);

    List<ACRoleNode> searchRole(String name);

    List<ACRoleNode> findByParentIDIsNull();

    Integer getMaxTabIndex();

    ACRoleNode findByDnAndType(String dn, String roleType);

    /**
     * The first argument is named roleId although the method name leads with ParentID; system
     * names are passed as a list.
     */
    List<ACRoleNode> findByParentIDAndSystemNameIn(String roleId, List<String> systemNames);

    /**
     * These WithoutNegative forms mirror listByOrgUnitID, listAllByOrgUnitID and
     * getRelateRoleByPersonID with the same return types. The third takes a parameter named
     * orgUnitId despite PersonID in its name.
     */
    List<ACRoleNode> listByOrgUnitIDWithoutNegative(String orgId);

    List<String> listAllByOrgUnitIDWithoutNegative(String orgId);

    List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String orgUnitId);

    List<ACRoleNode> findByTenantIdAndNameAndSystemNameAndType(String tenantId, String name, String systemName, String type);
    /**
     * Ids come as an array here, whereas searchById takes a List.
     */
    List<ACRoleNode> findByIdIn(String[] ids);
}
