/*
 * Manages departments: reading by id, parent, name, DN or search clause, saving and moving them
 * under an ORGBase parent, ordering, disabling and deleting them. It also keeps two parallel sets
 * of leaders and managers, one through the plain calls and one through the Position calls, each
 * set taking an array of position ids and read back as ORGPosition lists.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPosition;

/**
 * 部门Service
 */
public interface ORGDepartmentService {

    ORGDepartment get(String ID);

    ORGDepartment saveOrUpdate(ORGDepartment dept, ORGBase parent);

    ORGDepartment moving(String deptID, String parentID);

    List<ORGDepartment> findByParentID(String parentID);

    List<ORGDepartment> findByNameLike(String name);

    List<ORGDepartment> findByNameLike(String name, String dnName);

    ORGDepartment saveProperties(String deptID, String properties);

    void remove(String deptID);

    /**
     * The new order is passed as an array of department ids, and the saved departments come back
     * as a list.
     */
    List<ORGDepartment> saveOrder(String[] deptIDs);

    ORGDepartment setDeptLeaders(String deptID, String[] positionIDs);

    ORGDepartment removeLeader(String deptID, String positionID);

    List<ORGPosition> getLeaders(String deptID);

    ORGDepartment setManagers(String deptID, String[] positionIDs);

    ORGDepartment setDeptManagers(String deptID, String[] positionIDs);

    List<ORGPosition> getManagers(String deptID);

    /**
     * Takes a person id, while every set call for managers takes position ids and
     * removePositionManager takes a position id.
     */
    ORGDepartment removeManager(String deptID, String personID);

    List<ORGDepartment> getDeptTrees(String orgUnitUID);

    List<ORGDepartment> getByDN(String DN);

    List<ORGDepartment> listBureau(String orgDN);

    List<ORGDepartment> list();

    List<String> getDeptList(String parentId);

    ORGDepartment createDepartment(ORGDepartment dept, ORGBase parent);

    boolean setDepartmentDeleted(String tenantId, String departmentId);

    ORGDepartment save(ORGDepartment orgDepartment);

    Integer getMaxTabIndex();

    List<ORGDepartment> search(String whereClause);

    ORGDepartment setPositionLeaders(String deptID, String[] positionIDs);

    ORGDepartment removePositionLeader(String deptID, String positionID);

    List<ORGPosition> getPositionLeaders(String deptID);

    ORGDepartment setPositionManagers(String deptID, String[] positionIDs);

    ORGDepartment removePositionManager(String deptID, String positionID);

    List<ORGPosition> getPositionManagers(String deptID);

    ORGDepartment changeDisable(String deptID);

    ORGDepartment changeDisableById(String deptId);
}
