package net.garvolor.repository;

import net.garvolor.entity.ImportXml4Org;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 组织架构导入文件数据访问
 */
public interface ImportXml4OrgRepository extends JpaRepository<ImportXml4Org, String> {

}
