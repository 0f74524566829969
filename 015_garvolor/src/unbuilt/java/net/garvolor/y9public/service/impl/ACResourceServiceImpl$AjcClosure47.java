/*
 * Lets AspectJ around advice proceed into recursionDownResourcesByID_aroundBody46 with an id and a
 * Set from the closure state.
 */
package net.garvolor.y9public.service.impl;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure47 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure47(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String resourceId = (String) state[1];
        // The Set goes to the body as the same reference, so whatever the body adds is seen by its
        // holder.
        Set resources = (Set) state[2];
        ACResourceServiceImpl.recursionDownResourcesByID_aroundBody46(target, resourceId, resources);
        return null;
    }
}
