/*
 * Runs updatePositionPersonNames_aroundBody76 for AspectJ advice with the id and JoinPoint
 * captured in state.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure77 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure77(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        // The JoinPoint cast throws ClassCastException if state[2] holds any other type.
        JoinPoint joinPoint = (JoinPoint) state[2];
        return ORGPositionServiceImpl.updatePositionPersonNames_aroundBody76(target, id, joinPoint);
    }
}
