/*
 * Lets AspectJ advice proceed into updatePositionPersonNames_aroundBody78, forwarding the id from
 * state[1] and the JoinPoint from state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure79 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure79(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        // The body's result is returned unchanged as Object.
        return ORGPositionServiceImpl.updatePositionPersonNames_aroundBody78(target, id, joinPoint);
    }
}
