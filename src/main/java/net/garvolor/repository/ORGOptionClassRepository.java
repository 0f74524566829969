package net.garvolor.repository;

import net.garvolor.entity.ORGOptionClass;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 字典类型数据访问（主键为 type）
 */
public interface ORGOptionClassRepository extends JpaRepository<ORGOptionClass, String> {

}
