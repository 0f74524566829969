/*
 * Routes an AspectJ proceed into delete_aroundBody20, a separate body from closure 19 that reads
 * the same state slots.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure21 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The target is read from the proceed arguments rather than from the captured state.
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        ACResource resource = (ACResource) state[1];
        ACResourceServiceImpl.delete_aroundBody20(target, resource, (JoinPoint) state[2]);
        return null;
    }
}
