/*
 * Lets AspectJ advice run hasPosition_aroundBody42 with a name and an id captured in state slots 1
 * and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure43 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure43(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // Name must sit before id in state, since both are Strings and a swapped order would pass
        // the casts unnoticed.
        String name = (String) state[1];
        String id = (String) state[2];
        return ORGPositionServiceImpl.hasPosition_aroundBody42(target, name, id);
    }
}
