/*
 * Lets AspectJ around advice proceed into getResourceIDByUrlAndSystemName_aroundBody30 with two
 * strings from state slots 1 and 2.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure31 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure31(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // No join point is passed; the body is called with only the target and the two strings.
        Object[] state = super.state;
        return ACResourceServiceImpl.getResourceIDByUrlAndSystemName_aroundBody30((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2]);
    }
}
