package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.AuditLogEntity;

/**
 * 实体修改审计日志Service
 */
public interface AuditLogEntityService {

    /**
     * 获取某个实体的修改日志，按保存时间先后排列
     *
     * @param entityId 实体ID
     * @param entityClass 实体类名
     * @return List<AuditLogEntity>
     */
    List<AuditLogEntity> findByClassAndId(String entityId, String entityClass);

    /**
     * 保存一条实体修改日志
     *
     * @param auditLogEntity 日志
     * @return AuditLogEntity
     */
    AuditLogEntity save(AuditLogEntity auditLogEntity);
}
