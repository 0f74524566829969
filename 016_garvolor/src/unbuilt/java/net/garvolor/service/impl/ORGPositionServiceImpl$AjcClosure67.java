/*
 * Runs saveOrder_aroundBody66 for AspectJ advice with an array of ids taken from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure67 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure67(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // The array reference is passed on directly, so the body receives the same array object
        // held in state.
        String[] ids = (String[]) state[1];
        return ORGPositionServiceImpl.saveOrder_aroundBody66(target, ids);
    }
}
