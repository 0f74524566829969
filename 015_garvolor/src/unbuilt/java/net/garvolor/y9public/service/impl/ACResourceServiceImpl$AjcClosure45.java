/*
 * Lets AspectJ around advice proceed into getChildsByIdAndIsMenu_aroundBody44 with an id string
 * and an Integer from the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure45 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure45(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The result goes back unchanged.
        Object[] state = super.state;
        return ACResourceServiceImpl.getChildsByIdAndIsMenu_aroundBody44((ACResourceServiceImpl) args[0],
                (String) state[1], (Integer) state[2]);
    }
}
