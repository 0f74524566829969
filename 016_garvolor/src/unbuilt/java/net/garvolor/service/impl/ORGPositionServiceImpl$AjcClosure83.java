/*
 * Lets AspectJ advice run updatePositionRoleIds_aroundBody82 with the position and JoinPoint held
 * in state.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure83 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure83(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // The position is passed by reference, so field changes the body makes to it are visible
        // to whoever holds the same object.
        ORGPositionServiceImpl.updatePositionRoleIds_aroundBody82(target, position, joinPoint);
        return null;
    }
}
