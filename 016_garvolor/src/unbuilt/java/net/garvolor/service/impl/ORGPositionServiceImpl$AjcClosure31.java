/*
 * Lets AspectJ advice proceed into get_aroundBody30, passing the id and a JoinPoint that were both
 * captured in state.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure31 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure31(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        // The JoinPoint is replayed from state[2], so the body sees the join point recorded when
        // the closure was built.
        JoinPoint joinPoint = (JoinPoint) state[2];
        return ORGPositionServiceImpl.get_aroundBody30(target, id, joinPoint);
    }
}
