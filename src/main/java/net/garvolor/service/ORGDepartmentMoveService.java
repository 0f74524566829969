/*
 * Records department moves: save takes the department and its new parent as an ORGBase, and
 * records are read back by their id or as a list by department id.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGDepartmentMove;

/**
 * 部门移动记录Service
 */
public interface ORGDepartmentMoveService {

    ORGDepartmentMove get(String id);

    ORGDepartmentMove getById(String id);

    List<ORGDepartmentMove> findByDeptId(String deptId);

    ORGDepartmentMove save(ORGDepartment dept, ORGBase parent);
}
