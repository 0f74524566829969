/*
 * Runs get_aroundBody32 on demand, forwarding the id from state[1] and the JoinPoint from
 * state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure33 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure33(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // Whatever the body returns, including null, is handed back unchanged as Object.
        return ORGPositionServiceImpl.get_aroundBody32(target, id, joinPoint);
    }
}
