/*
 * Lets AspectJ advice run saveProperties_aroundBody68 with an id, a properties string and a
 * JoinPoint captured in state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure69 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure69(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        // properties is read as a single String, so any structure inside it is left to the body to
        // handle.
        String properties = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.saveProperties_aroundBody68(target, id, properties, joinPoint);
    }
}
