/*
 * Lets AspectJ around advice proceed into saveProperties_aroundBody26 with two strings and a join
 * point taken from the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure27 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure27(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // State slots 1 to 3 are passed in this order, so swapping the two string slots would hand
        // them to the body reversed.
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String first = (String) state[1];
        String second = (String) state[2];
        ACResourceServiceImpl.saveProperties_aroundBody26(target, first, second, (JoinPoint) state[3]);
        return null;
    }
}
