/*
 * Declares the operations on ORGOrganization units and the wider ORGBase tree. They cover lookups
 * by ID and DN, property saves, tree building and tree search with optional type and name filters,
 * upward and downward walks, ordering, synchronisation of DN data and listing of persons under a
 * unit. Several recursive methods return void and take a StringBuilder or a List from the caller,
 * which is then their only channel back to that caller.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;

public interface ORGOrganizationService {

    ORGBase getParent(String orgUnitID);

    List<ORGBase> getTree(String id, String types, String name);

    ORGOrganization saveProperties(String orgUnitID, String properties);

    ORGOrganization get(String orgUnitID);

    ORGBase getORGBaseByID(String id);

    /**
     * 递归向上获得guid路径
     *
     * @param guid
     * @param orgBase
     */
    void getParentGuidRecursiveUp(StringBuilder guid, ORGBase orgBase);

    /**
     * 递归DN和orderedPath
     *
     * @param orgBase
     */
    void recursionDNAndOrderedPath(ORGBase orgBase);

    /**
     * 递归获得TabIndex
     *
     * @param tabIndex
     * @param orgBase
     */
    void getTabIndexRecursiveUp(StringBuilder tabIndex, ORGBase orgBase);

    ORGOrganization saveOrUpdate(ORGOrganization orgUnit);

    List<ORGOrganization> list();

    List<ORGOrganization> search(String name);

    void remove(String guid);

    List<ORGBase> treeSearch(String parentID, String name);

    /**
     * Overload of the two-argument treeSearch that adds a type filter.
     */
    List<ORGBase> treeSearch(String parentID, String name, String type);

    List<ORGBase> getTreeNoPerson(String id, String type, String parentID, String name);

    /**
     * 处室组织树
     *
     * @param id
     * @param type
     * @param parentID
     * @param name
     */
    List<ORGBase> getDeptTree(String id, String type, String parentID, String name);

    List<ORGBase> deptTreeSearch(String parentID, String name, String type, String tenantID);

    /**
     * Both recursionUp methods return void, so the orgUnitID list passed in is the only way their
     * collected IDs can reach the caller.
     */
    void recursionUpOrgUnitID(List<String> orgUnitID, String id);

    void recursionUpOrgUnitIDs(List<String> orgUnitID, String id);

    ORGBase getBureau(String parentID);

    // 获取局处室信息
    ORGBase getSubBureau(String guidpath);

    List<ORGOrganization> getListByType(Integer ordertype);

    /**
     * Takes a DN rather than an ID and returns entries typed as ORGBase rather than
     * ORGOrganization.
     */
    List<ORGBase> recursionDownOrgUnit(String grandDN);

    /**
     * Only IDs are passed, so the array order is the only ordering information; the result comes
     * back as a list of ORGOrganization.
     */
    List<ORGOrganization> saveOrder(String[] ids);

    List<ORGOrganization> getByDN(String dn);

    /**
     * 修改从信息
     *
     * @param parentID
     * @param sourceDN
     * @param sourceID
     * @param sourceOrderedPath
     */
    void sync(String parentID, String sourceDN, String sourceID, Integer sourceOrderedPath);

    /**
     * 修改整个DN
     */
    void syncAll();

    /**
     * 创建组织
     *
     * @param orgUnit
     * @return
     */
    ORGOrganization createOrganization(ORGOrganization orgUnit);

    Integer getMaxTabIndex();

    ORGBase getOrgUnitParent(String orgUnitId);

    List<ORGPerson> getAllPersons(String id);

    List<String> getAllPersonIds(String id);

    /**
     * The three getAllPersonsByDisabled forms take a boxed Boolean, so null is a legal argument by
     * type. The Name and NameContainLink forms add a name filter on top.
     */
    List<ORGPerson> getAllPersonsByDisabled(String parentID, Boolean disabled);

    List<ORGPerson> getAllPersonsByDisabledAndName(String parentID, Boolean disabled, String name);

    List<ORGPerson> getAllPersonsByDisabledAndNameContainLink(String parentID, Boolean disabled, String name);
}
