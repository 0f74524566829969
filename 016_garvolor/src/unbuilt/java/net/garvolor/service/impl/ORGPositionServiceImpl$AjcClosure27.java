/*
 * Defers findByPersonID_aroundBody26 so AspectJ advice can call it with the person id held in
 * state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure27 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure27(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String personId = (String) state[1];
        // The body's result is passed back as Object for the advice to return.
        return ORGPositionServiceImpl.findByPersonID_aroundBody26(target, personId);
    }
}
