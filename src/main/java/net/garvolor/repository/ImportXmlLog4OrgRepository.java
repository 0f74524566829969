package net.garvolor.repository;

import net.garvolor.entity.ImportXmlLog4Org;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 组织架构导入错误日志数据访问
 */
public interface ImportXmlLog4OrgRepository extends JpaRepository<ImportXmlLog4Org, String> {

}
