/*
 * Lets AspectJ around advice proceed into getResourceByName_aroundBody58 with two strings from
 * state slots 1 and 2.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure59 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure59(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The result goes back to the advice unchanged.
        Object[] state = super.state;
        return ACResourceServiceImpl.getResourceByName_aroundBody58((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2]);
    }
}
