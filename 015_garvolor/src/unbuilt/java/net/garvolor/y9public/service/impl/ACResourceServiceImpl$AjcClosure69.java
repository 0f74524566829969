/*
 * Lets AspectJ around advice proceed into saveMove_aroundBody68, a separate body from closure 67
 * that takes the same two strings and join point.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure69 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure69(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // Only the target comes from the proceed arguments.
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String first = (String) state[1];
        String second = (String) state[2];
        ACResourceServiceImpl.saveMove_aroundBody68(target, first, second, (JoinPoint) state[3]);
        return null;
    }
}
