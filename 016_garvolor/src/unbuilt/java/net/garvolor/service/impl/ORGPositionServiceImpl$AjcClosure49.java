/*
 * Lets AspectJ advice run remove_aroundBody48 with the id and JoinPoint stored in state at
 * construction.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure49 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure49(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ORGPositionServiceImpl.remove_aroundBody48(target, id, joinPoint);
        // The body returns void, so run returns null to meet its Object return type.
        return null;
    }
}
