/*
 * AspectJ AroundClosure that, when run, calls disinheritPermission_aroundBody78 with the service
 * from args[0] and the String held in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure79 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure79(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl.disinheritPermission_aroundBody78((ACResourceServiceImpl) args[0], (String) state[1]);
        // Null is returned because the wrapped call has no result.
        return null;
    }
}
