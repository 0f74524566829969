/*
 * Declares the operations on positions in the organization tree: creating, saving, moving and
 * removing them under a parent org unit, setting their order, and finding them by parent,
 * department, person, name, DN or type. It also links positions to departments, marks them as
 * department leaders or managers, toggles their disabled state, and refreshes person names and
 * role IDs stored on them. Most write operations return the affected ORGPosition, while the
 * removals, createPositionByPerson and the role-ID updates return nothing.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;

public interface ORGPositionService {
    public ORGPosition get(String id);

    /**
     * Takes the parent org unit as a separate argument from the position, as createPosition and
     * move also do.
     */
    public ORGPosition saveOrUpdate(ORGPosition position, ORGBase parent);

    public List<ORGPosition> findByParentID(String parentID);

    public List<ORGPosition> findByParentIDAndType(String parentID, String type);

    public List<ORGPosition> findByNameLike(String nameLike);

    /**
     * Overload of the name search that adds a parent type string.
     */
    public List<ORGPosition> findByNameLike(String nameLike, String parentType);

    public List<ORGPosition> findByPersonID(String id);

    public ORGPosition saveProperties(String id, String properties);

    public void remove(String id);

    /**
     * 通过上级id删除
     *
     * @param id
     */
    public void removeByParentID(String id);

    public List<ORGPosition> saveOrder(String[] idAndTabIndex);

    public List<ORGPosition> getByDN(String dn);

    public Boolean hasPosition(String pid, String positionID);

    public ORGPosition createPosition(ORGPosition position, ORGBase parent);

    public void deleteByID(String id);

    public Integer getMaxTabIndex();

    public List<ORGPosition> findByParentIdAndPersonId(String positionId, String mainPersonId);

    public ORGPosition getRootORGPositionNode(String departmentID);

    public List<ORGPosition> findAllPositions(String parentPositionId);

    public List<String> findRelationPositionIds4Up(List<String> positionIdList);

    public List<ORGPosition> treeSearch(String key);

    /**
     * 关联部门
     *
     * @param id
     * @param departmentIds
     * @return
     */
    public ORGPosition saveDept(String id, String departmentIds);

    /**
     * 移除部门
     *
     * @param id
     * @param departmentId
     * @return
     */
    public ORGPosition removeDept(String id, String departmentId);

    /**
     * 根据部门id查找岗位
     *
     * @param id
     * @param type
     * @return
     */
    public List<ORGPosition> findByDepartmentIdAndType(String id, String type);

    /**
     * 设置部门领导
     *
     * @param id
     * @param leaderIds
     * @return
     */
    public ORGPosition setDeptLeaders(String id, String[] leaderIds);

    /**
     * 移除领导
     *
     * @param id
     * @param leaderId
     * @return
     */
    public ORGPosition removeLeader(String id, String leaderId);

    /**
     * 获取领导岗位列表
     *
     * @param departmentID
     * @return
     */
    public List<ORGPosition> getLeaders(String departmentID);

    /**
     * 设置管理员
     *
     * @param id
     * @param managerIds
     * @return
     */
    public ORGPosition setDeptManagers(String id, String[] managerIds);

    /**
     * 获取管理员
     *
     * @param departmentID
     * @return
     */
    public List<ORGPosition> getManagers(String departmentID);

    /**
     * 移除管理员
     *
     * @param id
     * @param managerId
     * @return
     */
    public ORGPosition removeManager(String id, String managerId);

    /**
     * 获取所有岗位
     *
     * @return
     */
    public List<ORGPosition> getAllPositions();

    /**
     * 搜索岗位
     *
     * @param key
     * @return
     */
    public List<ORGPosition> search(String key);

    /**
     * Takes only an ORGPerson, with no parent argument, and returns nothing, so the caller gets no
     * handle to what is created.
     */
    public void createPositionByPerson(ORGPerson person);

    public List<ORGPosition> findByDepartmentId(String departmentId);

    public List<ORGPosition> findAllByParentID(String parentID);

    public List<ORGPosition> findByParentIDAndDisabled(String parentID, boolean disabled);

    public long findCountByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b);

    public ORGPosition getPositionById(String ID);

    /**
     * Takes the destination parent and returns the position after the move.
     */
    public ORGPosition move(ORGPosition position, ORGBase parent);

    /**
     * Works from a position id and returns the position, while updatePositionRoleIds takes the
     * entity itself and returns nothing.
     */
    public ORGPosition updatePositionPersonNames(String positionID);

    public void updatePositionRoleIds(ORGPosition position);

    /**
     * Works per org unit ID rather than per position, as updatePositionRoleIds does.
     */
    public void updatePositionRoleIdsByOrgUnitID(String orgUnitID);

    public boolean existsByPersonID(String personID);

    public ORGPosition changeDisabled(String id);
}
