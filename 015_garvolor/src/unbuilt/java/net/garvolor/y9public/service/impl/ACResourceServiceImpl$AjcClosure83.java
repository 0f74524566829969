/*
 * AspectJ AroundClosure whose run calls findResourceIDByGuidPathLike_aroundBody82 and returns its
 * result as is.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure83 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure83(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The service is taken from args[0], and the String argument is taken from the captured
        // state[1].
        return ACResourceServiceImpl.findResourceIDByGuidPathLike_aroundBody82((ACResourceServiceImpl) args[0],
                (String) state[1]);
    }
}
