/*
 * Lets AspectJ around advice proceed into ACResourceServiceImpl.get_aroundBody0 and returns that
 * body's result unchanged.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure1 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The target comes from the proceed arguments, while the id string and join point come
        // from the state captured at construction.
        Object[] state = super.state;
        return ACResourceServiceImpl.get_aroundBody0((ACResourceServiceImpl) args[0], (String) state[1],
                (JoinPoint) state[2]);
    }
}
