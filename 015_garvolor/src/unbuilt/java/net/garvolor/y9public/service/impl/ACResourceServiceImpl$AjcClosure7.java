/*
 * Lets AspectJ around advice proceed into saveOrUpdate_aroundBody6 with the resource and join
 * point held in the closure state.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure7 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The body's result is returned as is.
        return ACResourceServiceImpl.saveOrUpdate_aroundBody6((ACResourceServiceImpl) args[0],
                (ACResource) state[1], (JoinPoint) state[2]);
    }
}
