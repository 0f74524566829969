/*
 * Lets AspectJ advice run move_aroundBody44, replaying a position, a parent and a JoinPoint from
 * state slots 1 to 3.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure45 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure45(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        // parent is typed ORGBase, so any ORGBase subtype in state[2] passes the cast.
        ORGBase parent = (ORGBase) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.move_aroundBody44(target, position, parent, joinPoint);
    }
}
