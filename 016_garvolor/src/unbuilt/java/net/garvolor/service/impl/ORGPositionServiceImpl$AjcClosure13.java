/*
 * Runs findByNameLike_aroundBody12 for AspectJ advice with the single name stored at state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure13 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure13(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // A non-String in state[1] fails here with ClassCastException; a null passes through.
        String name = (String) state[1];
        return ORGPositionServiceImpl.findByNameLike_aroundBody12(target, name);
    }
}
