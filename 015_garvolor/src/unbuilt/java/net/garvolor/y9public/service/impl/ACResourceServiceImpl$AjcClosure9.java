/*
 * AspectJ AroundClosure whose run returns saveOrUpdate_aroundBody8, passing the service from
 * args[0], the ACResource from state[1] and the JoinPoint from state[2].
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure9 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The captured JoinPoint is passed into the body together with the entity.
        return ACResourceServiceImpl.saveOrUpdate_aroundBody8((ACResourceServiceImpl) args[0], (ACResource) state[1],
                (JoinPoint) state[2]);
    }
}
