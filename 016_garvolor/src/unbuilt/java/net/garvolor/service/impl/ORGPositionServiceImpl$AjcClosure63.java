/*
 * Defers saveOrUpdate_aroundBody62 for AspectJ advice, replaying the position, parent and
 * JoinPoint stored in the state array.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure63 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure63(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        ORGBase parent = (ORGBase) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        // The body's return value is handed back unchanged, so a null result reaches the advice as
        // null.
        return ORGPositionServiceImpl.saveOrUpdate_aroundBody62(target, position, parent, joinPoint);
    }
}
