/*
 * Lets AspectJ around advice proceed into treeSearchBySystemName_aroundBody50 with four strings
 * from state slots 1 to 4.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure51 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure51(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Each slot is cast to String, and the slot order must match the body's parameters.
        Object[] state = super.state;
        return ACResourceServiceImpl.treeSearchBySystemName_aroundBody50((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2], (String) state[3], (String) state[4]);
    }
}
