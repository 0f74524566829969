/*
 * Lets AspectJ advice invoke createPosition_aroundBody0 later, using a position and parent stored
 * when the closure was built.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure1 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure1(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target is read from run's args, not from state, so state[0] goes unused here.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPosition position = (ORGPosition) state[1];
        ORGBase parent = (ORGBase) state[2];
        return ORGPositionServiceImpl.createPosition_aroundBody0(target, position, parent);
    }
}
