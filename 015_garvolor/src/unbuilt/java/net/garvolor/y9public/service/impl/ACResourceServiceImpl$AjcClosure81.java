/*
 * AspectJ AroundClosure whose run calls findByGuidPathLike_aroundBody80 and hands back its result
 * unchanged.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure81 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure81(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The service comes from args[0], and the String argument comes from the captured
        // state[1].
        return ACResourceServiceImpl.findByGuidPathLike_aroundBody80((ACResourceServiceImpl) args[0],
                (String) state[1]);
    }
}
