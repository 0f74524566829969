/*
 * AspectJ AroundClosure that, when run, passes the service instance and a captured ACResource to
 * inheritPermission_aroundBody76.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure77 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure77(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl.inheritPermission_aroundBody76((ACResourceServiceImpl) args[0], (ACResource) state[1]);
        // The wrapped call gives back no value, so run always returns null.
        return null;
    }
}
