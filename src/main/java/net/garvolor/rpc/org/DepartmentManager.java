/*
 * Remote contract for departments within a tenant: reading a department, its parent, its bureau,
 * sub-departments, groups, positions, leaders, managers and persons; lookups by DN, name or a
 * where clause; and create, save, disable and delete. Every call takes a tenant id first.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;

/**
 * 部门管理接口
 */
public interface DepartmentManager {

    Department getDepartment(String tenantId, String departmentUID);

    /**
     * Batch read that takes a List of department ids.
     */
    List<Department> getDepartments(String tenantId, List<String> ids);

    /**
     * Leaders come back as Position objects, not Person objects; getPositionLeaders has the same
     * signature and return type.
     */
    List<Position> getLeaders(String tenantId, String departmentUID);

    /**
     * Same shape as getLeaders, and getPositionManagers mirrors it.
     */
    List<Position> getManagers(String tenantId, String departmentUID);

    List<Department> getSubDepartments(String tenantId, String departmentUID);

    List<Group> getGroups(String tenantId, String departmentUID);

    List<Position> getPositions(String tenantId, String departmentUID);

    List<Person> getAllPersons(String tenantId, String departmentUID);

    /**
     * Adds a Boolean disabled filter. It is boxed, so null can be passed, and the interface does
     * not say what null selects.
     */
    List<Person> getAllPersonsByDisabled(String tenantId, String departmentUID, Boolean disabled);

    /**
     * Adds a name filter on top of the disabled filter.
     */
    List<Person> getAllPersonsByDisabledAndName(String tenantId, String departmentUID, Boolean disabled, String name);

    List<Person> getPersons(String tenantId, String departmentUID);

    List<Person> getPersonsByDisabled(String tenantId, String departmentUID, Boolean disabled);

    List<Person> getPersonsByParentID(String tenantId, String departmentUID);

    OrgUnit getParent(String tenantId, String departmentUID);

    /**
     * Looks up departments by a DN string and can return several.
     */
    List<Department> getByDN(String tenantId, String DN);

    OrgUnit getBureau(String tenantId, String departmentUID);

    /**
     * The department is passed as a String and the saved Department is returned. createDepartment
     * below likewise takes a JSON String.
     */
    Department saveDepartment(String tenantId, String department);

    boolean deleteDepartment(String tenantId, String departmentID);

    Department createDepartment(String tenantId, String departmentJson);

    /**
     * Marks the department disabled rather than deleting it as deleteDepartment does; both report
     * with a boolean.
     */
    boolean disableDepartment(String tenantID, String departmentID);

    /**
     * Takes a raw where clause String instead of typed filters.
     */
    List<Department> search(String tenantId, String whereClause);

    List<Position> getPositionLeaders(String tenantId, String departmentUID);

    List<Position> getPositionManagers(String tenantId, String departmentUID);

    /**
     * A name lookup can match several departments, so it returns a list.
     */
    List<Department> getByTenantIDAndDeptName(String tenantId, String deptName);

    /**
     * Like getAllPersonsByDisabledAndName, but the single name argument is matched against name or
     * duty.
     */
    List<Person> getAllPersonsByDisabledAndNameOrDuty(String tenantId, String departmentUID, Boolean disabled,
        String name);
}
