/*
 * Spring Data repository for AuditLogEntity. Its finder matches on both entity id and class name
 * and returns the oldest saveTime first.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.AuditLogEntity;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 实体修改审计日志数据操作
 */
public interface AuditLogEntityRepository extends JpaRepository<AuditLogEntity, String> {

    List<AuditLogEntity> findByEntityIdAndEntityClassOrderBySaveTimeAsc(String entityId, String entityClass);
}
