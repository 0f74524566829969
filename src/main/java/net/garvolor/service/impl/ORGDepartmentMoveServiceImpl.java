/*
 * Records department moves as ORGDepartmentMove rows holding the department and its new parent,
 * and reads them back by record id or by department id. get and getById do the same lookup and
 * both return null when the record is absent.
 */
package net.garvolor.service.impl;

import java.util.Date;
import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGDepartmentMove;
import net.garvolor.repository.ORGDepartmentMoveRepository;
import net.garvolor.service.ORGDepartmentMoveService;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service(value = "orgDepartmentMoveService")
public class ORGDepartmentMoveServiceImpl implements ORGDepartmentMoveService {

	@Autowired
	private ORGDepartmentMoveRepository orgDepartmentMoveRepository;

	/**
	 * 根据部门移动记录主键获取部门移动信息
	 * 
	 * @param id 部门移动记录主键id
	 */
	@Override
	public ORGDepartmentMove get(String id) {
		return orgDepartmentMoveRepository.findById(id).orElse(null);
	}

	@Override
	public ORGDepartmentMove getById(String id) {
		return orgDepartmentMoveRepository.findById(id).orElse(null);
	}

	/**
	 * 根据部门id获取部门的移动记录
	 * 
	 * @param deptId 部门id
	 */
	@Override
	public List<ORGDepartmentMove> findByDeptId(String deptId) {
		return orgDepartmentMoveRepository.findByDeptId(deptId);
	}

	/**
	 * 保存部门移动信息
	 */
	@Override
	@Transactional(readOnly = false)
	public ORGDepartmentMove save(ORGDepartment dept, ORGBase parent) {
		ORGDepartmentMove entity = new ORGDepartmentMove();
		entity.setId(Y9Guid.genGuid());
		// When dept is null the parent itself is recorded as the department, so deptId equals
		// parentDeptId. parent must not be null in either case.
		entity.setDeptId(dept != null ? dept.getId() : parent.getId());
		entity.setDeptName(dept != null ? dept.getName() : parent.getName());
		entity.setParentDeptId(parent.getId());
		entity.setParentDeptName(parent.getName());
		entity.setCreateTime(new Date());
		return orgDepartmentMoveRepository.save(entity);
	}

}
