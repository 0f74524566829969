/*
 * Defers deleteByID_aroundBody6 for AspectJ advice, forwarding the id and JoinPoint held in state.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure7 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure7(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ORGPositionServiceImpl.deleteByID_aroundBody6(target, id, joinPoint);
        // The delete body is void, so null is what run hands back to the advice.
        return null;
    }
}
