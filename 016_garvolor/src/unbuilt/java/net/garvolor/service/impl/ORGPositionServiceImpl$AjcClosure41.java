/*
 * Defers getPositionById_aroundBody40 for AspectJ advice, replaying the id kept at state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure41 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure41(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casting args[0] throws ClassCastException unless the advice passes an
        // ORGPositionServiceImpl instance first.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String id = (String) state[1];
        return ORGPositionServiceImpl.getPositionById_aroundBody40(target, id);
    }
}
