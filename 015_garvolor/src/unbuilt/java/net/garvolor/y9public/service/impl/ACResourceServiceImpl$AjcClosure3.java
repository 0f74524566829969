/*
 * Lets AspectJ around advice proceed into get_aroundBody2 with the id string and join point from
 * the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure3 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The result is passed back to the advice without conversion.
        Object[] state = super.state;
        return ACResourceServiceImpl.get_aroundBody2((ACResourceServiceImpl) args[0], (String) state[1],
                (JoinPoint) state[2]);
    }
}
