/*
 * Defers move_aroundBody46 for AspectJ advice, forwarding the position, parent and JoinPoint held
 * in the captured state array.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure47 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure47(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target comes from run's args while the three parameters come from state, so the
        // advice can supply a different instance but not different arguments.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        ORGBase parent = (ORGBase) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.move_aroundBody46(target, position, parent, joinPoint);
    }
}
