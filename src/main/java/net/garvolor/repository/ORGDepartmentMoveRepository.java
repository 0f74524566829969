/*
 * Lists the move records kept for one department id, in no defined order.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGDepartmentMove;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 部门移动记录数据访问
 */
public interface ORGDepartmentMoveRepository extends JpaRepository<ORGDepartmentMove, String> {

    List<ORGDepartmentMove> findByDeptId(String deptId);
}
