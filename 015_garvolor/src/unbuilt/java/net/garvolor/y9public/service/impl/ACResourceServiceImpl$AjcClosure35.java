/*
 * Lets AspectJ around advice proceed into findMenuIDsByParentIDAndSystemName_aroundBody34 with two
 * strings and an Integer held in the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure35 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The body's result is returned as is.
        Object[] state = super.state;
        return ACResourceServiceImpl.findMenuIDsByParentIDAndSystemName_aroundBody34(
                (ACResourceServiceImpl) args[0], (String) state[1], (String) state[2], (Integer) state[3]);
    }
}
