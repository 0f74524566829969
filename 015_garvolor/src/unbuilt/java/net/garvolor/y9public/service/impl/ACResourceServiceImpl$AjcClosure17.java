/*
 * Lets AspectJ around advice proceed into recursiveUpdateDN_aroundBody16 for the resource held in
 * the closure state.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure17 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure17(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        ACResource resource = (ACResource) state[1];
        ACResourceServiceImpl.recursiveUpdateDN_aroundBody16(target, resource);
        // The body returns no value, so the advice receives null from proceed.
        return null;
    }
}
