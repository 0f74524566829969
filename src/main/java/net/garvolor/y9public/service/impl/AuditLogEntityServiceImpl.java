/*
 * Reads and writes entity audit log rows through AuditLogEntityRepository on the
 * rsPublicTransactionManager, read-only by default with save switched to a writable transaction.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import net.garvolor.y9public.entity.AuditLogEntity;
import net.garvolor.y9public.repository.AuditLogEntityRepository;
import net.garvolor.y9public.service.AuditLogEntityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 实体修改审计日志Service实现类
 */
@Service("auditLogEntityService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class AuditLogEntityServiceImpl implements AuditLogEntityService {

    @Autowired
    private AuditLogEntityRepository auditLogEntityRepository;

    @Override
    public List<AuditLogEntity> findByClassAndId(String entityId, String entityClass) {
        // Entries for one entity come back oldest first by saveTime; the parameters are entityId
        // then entityClass, the reverse of the method name.
        return auditLogEntityRepository.findByEntityIdAndEntityClassOrderBySaveTimeAsc(entityId, entityClass);
    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public AuditLogEntity save(AuditLogEntity auditLogEntity) {
        // The only write path, so it carries the writable override.
        return auditLogEntityRepository.save(auditLogEntity);
    }
}
