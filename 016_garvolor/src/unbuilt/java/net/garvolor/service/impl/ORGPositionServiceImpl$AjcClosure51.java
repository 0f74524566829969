/*
 * Defers remove_aroundBody50 so AspectJ advice can call it with the captured id and JoinPoint.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure51 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure51(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // A missing state slot throws ArrayIndexOutOfBoundsException here, so state must hold at
        // least three entries.
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ORGPositionServiceImpl.remove_aroundBody50(target, id, joinPoint);
        return null;
    }
}
