/*
 * Lets AspectJ around advice proceed into findBySystemName_aroundBody38 with two strings from
 * state slots 1 and 2.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure39 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure39(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The result is returned without conversion.
        Object[] state = super.state;
        return ACResourceServiceImpl.findBySystemName_aroundBody38((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2]);
    }
}
