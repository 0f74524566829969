/*
 * Lets AspectJ advice call saveProperties_aroundBody70 using the id, properties and JoinPoint
 * recorded in state.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure71 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure71(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // id must be at state[1] and properties at state[2]; both are Strings, so swapping them
        // would not fail the casts.
        String id = (String) state[1];
        String properties = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.saveProperties_aroundBody70(target, id, properties, joinPoint);
    }
}
