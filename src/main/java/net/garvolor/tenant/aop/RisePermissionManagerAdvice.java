/*
 * Guards methods annotated with IsManager before they run. A tenant manager always passes. Other
 * users are checked against the annotation's role names through RisePermissionUtil. The call is
 * stopped by a RisePermissionException when those checks fail.
 */
package net.garvolor.tenant.aop;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import net.garvolor.exception.RisePermissionException;
import net.garvolor.permission.annotation.Logical;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.util.cms.RisePermissionUtil;

import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 系统管理员权限判断逻辑实现
 *
 */
public class RisePermissionManagerAdvice implements MethodBeforeAdvice {

    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        // 标注在方法上的安全注解
        Annotation annotation = AnnotationUtils.findAnnotation(method, IsManager.class);
        if (annotation != null) {
            IsManager isManagerAnno = (IsManager)annotation;
            // 如果不是租户管理员，再去判断角色
            if (this.isManager()) {
                return;
            }
            String[] roles = isManagerAnno.value();
            // With a single role the logical mode is ignored, so value {"A"} with OR still
            // requires role A.
            if (roles.length == 1) {
                this.checkRole(roles[0]);
                return;
            }
            if (Logical.AND.equals(isManagerAnno.logical())) {
                // 验证租户管理员角色,或者超级管理员必须同时包含指定的多个角色
                this.checkRoles(roles);
                // Under AND, checkRoles throws at the first role the user lacks, and an empty
                // roles array passes without any check.
                return;
            }
            if (Logical.OR.equals(isManagerAnno.logical())) {
                // 验证租户管理员角色,或者超级管理员需包含指定的多个角色中的一个
                boolean hasAtLeastOneRole = false;
                // The loop does not stop after a match, so every listed role costs one hasRole
                // call.
                for (String role : roles) {
                    if (this.hasRole(role)) {
                        hasAtLeastOneRole = true;
                    }
                }
                if (!hasAtLeastOneRole) {
                    // This re-checks the first role only to raise RisePermissionException. The OR
                    // loop has already found no granted role, so this call normally fails again
                    // and throws.
                    this.checkRole(roles[0]);
                }
            }
        }
    }

    /**
     * 验证租户管理员角色,或者超级管理员
     *
     * @param role 指定角色
     * @throws RisePermissionException 权限认证异常
     */
    private void checkRole(String role) {
        // The exception message is the same for every role, so it does not say which role was
        // missing.
        if (!this.hasRole(role)) {
            String msg = "User does not a systemManager";
            throw new RisePermissionException(msg);
        }
    }

    /**
     * 验证租户管理员角色,或者超级管理员必须同时包含指定的多个角色
     *
     * @param roles 指定角色
     */
    private void checkRoles(String[] roles) {
        if (roles != null && roles.length > 0) {
            for (String role : roles) {
                this.checkRole(role);
            }
        }
    }

    /**
     * 判断是否包含指定的角色
     *
     * @param roleName 指定角色
     */
    private boolean hasRole(String roleName) {
        return RisePermissionUtil.hasRole(roleName);
    }

    /**
     * 判断是否租户管理员
     *
     * @return 是否租户管理员
     */
    private boolean isManager() {
        return RisePermissionUtil.isManager();
    }
}
