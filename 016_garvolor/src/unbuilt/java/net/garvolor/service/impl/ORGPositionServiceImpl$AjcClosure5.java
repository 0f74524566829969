/*
 * Performs deleteByID_aroundBody4 for AspectJ advice, passing the id from state[1] and the
 * JoinPoint from state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure5 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure5(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ORGPositionServiceImpl.deleteByID_aroundBody4(target, id, joinPoint);
        // The delete body returns nothing, so run returns null; callers proceeding through this
        // closure get null.
        return null;
    }
}
