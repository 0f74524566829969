package net.garvolor.repository;

import net.garvolor.entity.ACPersonRoleMapping;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * 人员角色数据访问
 */
public interface ACPersonRoleMappingRepository extends JpaRepository<ACPersonRoleMapping, String>,
    JpaSpecificationExecutor<ACPersonRoleMapping> {

}
