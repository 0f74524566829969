/*
 * After a method carrying the annotation returns normally, this writes an audit record for the
 * entity it returned. If the method returned a map, the record is for the first map value of the
 * declared class. The record holds the entity's id property, class name, JSON form, save time,
 * user name and client address. A thrown exception skips the advice, so failed saves leave no
 * record.
 */
package net.garvolor.log.aspect;

import java.util.Date;
import java.util.Map;

import net.garvolor.log.annotation.RiseAuditLog;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.AuditLogEntity;
import net.garvolor.y9public.service.AuditLogEntityService;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 处理 {@link RiseAuditLog}：保存方法返回后，把返回的实体（或返回的 Map 中该类的实体）记入实体修改审计日志
 */
@Aspect
@Component
public class RiseAuditLogAspect {

    @Autowired
    private AuditLogEntityService auditLogEntityService;

    @AfterReturning(pointcut = "@annotation(riseAuditLog)", returning = "result")
    public void afterReturning(RiseAuditLog riseAuditLog, Object result) {
        Object entity = result;
        // For a Map result, the first value that is an instance of entityClass wins, in the map's
        // own iteration order. If there is none, entity becomes null and the check below returns.
        if (result instanceof Map) {
            entity = ((Map<?, ?>)result).values().stream().filter(riseAuditLog.entityClass()::isInstance)
                .findFirst().orElse(null);
        }
        // isInstance is false for null, so a null result or one of an unrelated type writes
        // nothing.
        if (!riseAuditLog.entityClass().isInstance(entity)) {
            return;
        }
        AuditLogEntity auditLog = new AuditLogEntity();
        auditLog.setId(Y9Guid.genGuid());
        auditLog.setEntityId(String.valueOf(new BeanWrapperImpl(entity).getPropertyValue("id")));
        auditLog.setEntityClass(riseAuditLog.entityClass().getName());
        auditLog.setEntityJson(Y9JacksonUtil.writeValueAsString(entity));
        auditLog.setSaveTime(new Date());
        auditLog.setUserName(Y9ThreadLocalHolder.getPerson().getName());
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, so this advice only completes inside a web request.
        auditLog.setUserHostIP(
            Y9Context.getIpAddr(((ServletRequestAttributes)RequestContextHolder.currentRequestAttributes()).getRequest()));
        auditLogEntityService.save(auditLog);
    }
}
