/*
 * Lets AspectJ advice run saveDept_aroundBody58 with a position id, a department id and a
 * JoinPoint taken from state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure59 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure59(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String positionId = (String) state[1];
        String deptId = (String) state[2];
        // The JoinPoint sits last, at state[3], after both ids.
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.saveDept_aroundBody58(target, positionId, deptId, joinPoint);
    }
}
