/*
 * Defers updatePositionRoleIds_aroundBody80 for AspectJ advice, replaying the position and
 * JoinPoint stored in state slots 1 and 2.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure81 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure81(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ORGPositionServiceImpl.updatePositionRoleIds_aroundBody80(target, position, joinPoint);
        // The body is void, so run returns null once the update completes.
        return null;
    }
}
