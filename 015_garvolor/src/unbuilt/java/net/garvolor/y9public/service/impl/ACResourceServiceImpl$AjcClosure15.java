/*
 * Routes like closure 13 but into saveOrUpdate4ImpResources_aroundBody14, and hands that body's
 * result back to the advice unchanged.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure15 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure15(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // state[1] holds the resource and state[2] the join point.
        Object[] state = super.state;
        return ACResourceServiceImpl.saveOrUpdate4ImpResources_aroundBody14((ACResourceServiceImpl) args[0],
                (ACResource) state[1], (JoinPoint) state[2]);
    }
}
