/*
 * Lets AspectJ around advice proceed into saveACResource_aroundBody64, a separate body from
 * closure 63 that uses the same resource and join point slots.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure65 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure65(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The target is read from the proceed arguments, not from the captured state.
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        ACResource resource = (ACResource) state[1];
        ACResourceServiceImpl.saveACResource_aroundBody64(target, resource, (JoinPoint) state[2]);
        return null;
    }
}
