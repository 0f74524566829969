/*
 * Lets AspectJ advice run getAllPositions_aroundBody34, which takes no parameters beyond the
 * target instance.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure35 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure35(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // The body's result is returned as Object for the advice to pass on.
        return ORGPositionServiceImpl.getAllPositions_aroundBody34(target);
    }
}
