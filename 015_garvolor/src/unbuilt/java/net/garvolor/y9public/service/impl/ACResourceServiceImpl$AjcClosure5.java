/*
 * Lets AspectJ around advice proceed into checkUrl_aroundBody4 with three strings from state slots
 * 1 to 3.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACResourceServiceImpl$AjcClosure5 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The boolean result is boxed by Conversions.booleanObject so run can return it as an
        // Object.
        return Conversions.booleanObject(ACResourceServiceImpl.checkUrl_aroundBody4((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2], (String) state[3]));
    }
}
