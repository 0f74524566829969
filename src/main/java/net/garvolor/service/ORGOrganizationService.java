/*
 * Declares the service contract for organization nodes and the tree built on them. It covers
 * single lookups, the parent and bureau of a node, person and position lists under a node, tree
 * building and searching, sort order, and DN lookup. It also builds sync messages and maps for
 * other systems. Several lookups return the general ORGBase type rather than ORGOrganization, so
 * one call can hand back different kinds of node.
 */
package net.garvolor.service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;

/**
 * 组织机构(ORGOrganization)表服务接口
 *
 */
public interface ORGOrganizationService {
    ORGOrganization get(String id);

    /**
     * Same id argument as get, but the result is typed as ORGBase rather than ORGOrganization.
     */
    ORGBase getORGBaseByID(String id);

    /**
     * Returns void and takes the node itself, so any effect lands on that node or in storage, not
     * in a return value.
     */
    void recursionDN(ORGBase orgBase);

    /**
     * 保存修改数据
     *
     * @param org ORGOrganization
     * @return ORGOrganization
     */
    ORGOrganization saveOrUpdate(ORGOrganization org);

    ORGOrganization saveProperties(String id, String properties);

    List<ORGOrganization> list();

    /**
     * getParent, getBureau and getOrgUnitParent all take an id and return ORGBase.
     */
    ORGBase getParent(String id);

    /**
     * 查找单位下 所有人员 （包括子节点下的）
     *
     * @param parentID String 父节点（单位）
     *
     * @return List<ORGPerson>
     */
    List<ORGPerson> getAllPersons(String parentID);

    List<ORGPerson> getAllPersonsByDisabled(String parentID, Boolean disabled);

    List<ORGPerson> getAllPersonsByDisabledAndName(String parentID, Boolean disabled, String name);

    /**
     * 左边组织树
     *
     * @param parentID string
     * @param objectType string
     * @param editable string
     *
     * @return List<ORGBase>
     */
    List<ORGBase> getTree(String parentID, String objectType, String editable);

    /**
     * The disabled filter here is a String. The person-list methods above take a Boolean instead.
     */
    List<ORGBase> treeSearch(String name, String disabled);

    /**
     * 搜索
     *
     * @param name String
     * @param disabled String
     * @param types String
     *
     * @return List<ORGBase>
     */
    List<ORGBase> treeSearch(String name, String disabled, String types);

    /**
     * Adds a deptId argument to the three-argument treeSearch.
     */
    List<ORGBase> deptTreeSearch(String name, String disabled, String types, String deptId);

    void remove(String id);

    /**
     * 保存修改排序
     *
     * @param ids String[]
     *
     * @return List<ORGOrganization>
     */
    List<ORGOrganization> saveOrder(String[] ids);

    /**
     * 根据DN查找
     *
     * @param dn String
     *
     * @return List<ORGOrganization>
     */
    List<ORGOrganization> getByDN(String dn);

    /**
     * disabled is an Integer here. The result is a Y9MessageOrg message object, the same type
     * syncDept and syncPerson return.
     */
    Y9MessageOrg sync(String id, String name, String command, Integer disabled);

    /**
     * Returns void and takes a caller-supplied list plus a guidPath.
     */
    void recursionUpOrgUnitIDs(List<String> orgUnitIDs, String guidPath);

    ORGBase getBureau(String id);

    List<ORGBase> getTreeNoPerson(String parentID, String objectType, String editable, String deptId);

    List<ORGBase> getDeptTree(String parentID, String objectType, String editable, String deptId);

    List<ORGBase> recursionDownOrgUnit(String id);

    /**
     * The parameter name is the same as its type name.
     */
    ORGOrganization createOrganization(ORGOrganization ORGOrganization);

    Integer getMaxTabIndex();

    ORGBase getOrgUnitParent(String id);

    List<ORGOrganization> search(String personName);

    List<String> getAllPersonIds(String orgId);

    List<ORGOrganization> getListByType(Integer objectType);

    List<ORGPerson> getAllPersonsByDisabledAndNameOrDuty(String parentID, Boolean disabled, String name);

    List<ORGPosition> getAllPositionsByDisabled(String parentID, Boolean disabled);

    List<ORGBase> getTree4Person(String ID, String treeType, String disabled);

    /**
     * needRecursion is an Integer here, but syncDept and syncPerson take it as a String. Both map
     * methods return a concrete HashMap of Serializable values.
     */
    HashMap<String, Serializable> getSyncMap(String orgUnitId, String orgType, Integer needRecursion);

    HashMap<String, Serializable> getAll(String orgUnitId, String orgType);

    /**
     * 同步部门数据到目标系统
     */
    Y9MessageOrg syncDept(String syncID, String orgType, String targetSysName, String needRecursion);

    /**
     * 同步人员数据到所有系统
     */
    Y9MessageOrg syncPerson(String syncID, String orgType, String needRecursion);

}
