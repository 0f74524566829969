/*
 * Lets AspectJ advice proceed into saveOrUpdate_aroundBody64, passing a position, an ORGBase
 * parent and a JoinPoint read from state slots 1, 2 and 3.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure65 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure65(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        // A null parent in state[2] passes the cast and is forwarded unchanged.
        ORGBase parent = (ORGBase) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return ORGPositionServiceImpl.saveOrUpdate_aroundBody64(target, position, parent, joinPoint);
    }
}
