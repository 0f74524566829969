/*
 * Lets AspectJ around advice proceed into saveMove_aroundBody66 with two strings and a join point
 * from state slots 1 to 3.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure67 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure67(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String first = (String) state[1];
        String second = (String) state[2];
        ACResourceServiceImpl.saveMove_aroundBody66(target, first, second, (JoinPoint) state[3]);
        // The body is void, so null is returned.
        return null;
    }
}
