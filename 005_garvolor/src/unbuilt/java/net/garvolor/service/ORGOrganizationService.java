package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;

/**
 * Service contract for organization units; methods take unit IDs as strings and return entities or
 * lists drawn from the organization tree.
 */
public interface ORGOrganizationService {

    public ORGOrganization get(String id);

    public ORGBase getORGBaseByID(String orgUnitID);

    /**
     * 通过递归重新获取 DN 和 DName
     * 
     * @param orgUnit
     */
    public void recursionDN(ORGBase orgUnit);

    /**
     * Returns the saved organization; callers should use the returned instance.
     */
    public ORGOrganization saveOrUpdate(ORGOrganization org);

    public ORGOrganization saveProperties(String id, String properties);

    public List<ORGOrganization> list();

    public ORGBase getParent(String id);

    public List<ORGPerson> getAllPersons(String id);

    /**
     * @param id
     * @param isManager 为true，表示“获取岗位管理员时候调用的”查询； 为false，表示“获取人员时候调用的”查询；
     * 为false时候，只查询person；为true的时候，除了查询person以外，还会查询position并且是connection.getPerson
     * 的leader
     * @return
     */
    public List<ORGPerson> getAllPersonsByDisabled(String id, Boolean isManager);

    /**
     * @param id
     * @param isManager 是否管理员查询： true为管理员查询，false为人员查询
     * @param name 名称
     */
    public List<ORGPerson> getAllPersonsByDisabledAndName(String id, Boolean isManager, String name);

    /**
     * Returns the tree under the given ID; position and personType are passed through as strings
     * that filter which node kinds are included.
     */
    public List<ORGBase> getTree(String id, String position, String personType);

    public List<ORGBase> treeSearch(String rootId, String key);

    public List<ORGBase> treeSearch(String rootId, String position, String key);

    /**
     * Like treeSearch with a position filter, but also takes a parentID alongside the root ID.
     */
    public List<ORGBase> deptTreeSearch(String rootId, String parentID, String position, String key);

    public void remove(String id);

    /**
     * Each array element pairs an ID with its new tab index; the saved organizations are returned.
     */
    public List<ORGOrganization> saveOrder(String idAndTabIndex[]);

    public List<ORGOrganization> getByDN(String dn);

    /**
     *
     * @param id
     * @param centerID
     * @param applicationID
     * @param operationType 原型支撑crud操作类型：1新建；2编辑；3删除；
     */
    void sync(String id, String centerID, String applicationID, Integer operationType);

    /**
     * Adds to the caller's parentIDs list instead of returning a new one, so the caller owns and
     * must create that list.
     */
    public void recursionUpOrgUnitIDs(List<String> parentIDs, String id);

    /**
     * 获取某个对象的部门第一个父,可以为其本身
     *
     * @param id
     * @return
     */
    public ORGBase getBureau(String id);

    /**
     * 获取组织树,注意不显示人员节点
     */
    public List<ORGBase> getTreeNoPerson(String rootid, String position, String personType, String parentID);

    public List<ORGBase> getDeptTree(String id, String containPosition, String personType, String parentID);

    /**
     * 递归获取所有下属
     *
     * @param id
     * @return
     */
    List<ORGBase> recursionDownOrgUnit(String id);

    /**
     * 创建机构
     *
     * @param orgOrganization
     * @return
     */
    public ORGOrganization createOrganization(ORGOrganization orgOrganization);

    /**
     * 排序号最大值+1
     *
     * @return
     */
    public Integer getMaxTabIndex();

    /**
     * 获取父节点
     *
     * @param id
     * @return
     */
    ORGBase getOrgUnitParent(String id);

    public List<ORGOrganization> search(String key);

    /**
     * 获取人员ID
     *
     * @param id
     * @return
     */
    public List<String> getAllPersonIds(String id);

    /**
     * 查询机构
     *
     * @param orgType 机构类型
     * @return
     */
    List<ORGOrganization> getListByType(Integer orgType);
}
