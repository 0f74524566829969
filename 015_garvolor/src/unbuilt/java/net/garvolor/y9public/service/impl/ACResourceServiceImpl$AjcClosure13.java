/*
 * Lets AspectJ around advice proceed into saveOrUpdate4ImpResources_aroundBody12, passing the
 * saved resource and join point.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure13 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only the target is taken from the proceed arguments; a mismatched type in any slot fails
        // with ClassCastException.
        Object[] state = super.state;
        return ACResourceServiceImpl.saveOrUpdate4ImpResources_aroundBody12((ACResourceServiceImpl) args[0],
                (ACResource) state[1], (JoinPoint) state[2]);
    }
}
