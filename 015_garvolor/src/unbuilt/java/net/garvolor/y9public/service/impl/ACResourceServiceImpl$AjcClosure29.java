/*
 * Lets AspectJ around advice proceed into saveProperties_aroundBody28, a separate body from
 * closure 27 that takes the same arguments.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure29 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure29(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String first = (String) state[1];
        String second = (String) state[2];
        ACResourceServiceImpl.saveProperties_aroundBody28(target, first, second, (JoinPoint) state[3]);
        // The body is void, so null is returned to the advice once it finishes.
        return null;
    }
}
