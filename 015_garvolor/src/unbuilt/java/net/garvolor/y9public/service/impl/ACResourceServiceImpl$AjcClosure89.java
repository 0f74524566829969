/*
 * AspectJ AroundClosure whose run returns findByResourceIDs_aroundBody88 for the service in
 * args[0] and the List in state[1].
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure89 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure89(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The List is cast as a raw type, so its element type is not checked here.
        return ACResourceServiceImpl.findByResourceIDs_aroundBody88((ACResourceServiceImpl) args[0],
                (List) state[1]);
    }
}
