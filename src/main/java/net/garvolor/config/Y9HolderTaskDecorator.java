/*
 * decorate runs on the submitting thread and copies its tenant id, tenant login name and person
 * into the returned task. That task sets them on the worker thread before running and clears them
 * afterwards.
 */
package net.garvolor.config;

import net.garvolor.model.Person;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.core.task.TaskDecorator;
import org.springframework.stereotype.Component;

/**
 * 异步任务（@Async 的事件监听等）带上提交时线程的租户与人员，结束后清空
 */
@Component
public class Y9HolderTaskDecorator implements TaskDecorator {

    @Override
    public Runnable decorate(Runnable runnable) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        String tenantLoginName = Y9ThreadLocalHolder.getTenantLoginName();
        Person person = Y9ThreadLocalHolder.getPerson();
        return () -> {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setTenantLoginName(tenantLoginName);
            Y9ThreadLocalHolder.setPerson(person);
            try {
                runnable.run();
            } finally {
                // Cleared in finally, even when the task throws, so a pooled thread carries
                // nothing into its next task.
                Y9ThreadLocalHolder.clear();
            }
        };
    }
}
