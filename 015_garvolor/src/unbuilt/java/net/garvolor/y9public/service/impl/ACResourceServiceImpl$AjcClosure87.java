/*
 * AspectJ AroundClosure whose run returns searchResource_aroundBody86 for the service in args[0]
 * and three captured state values.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACResourceServiceImpl$AjcClosure87 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure87(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // Conversions.intValue unboxes state[2] and state[3], since the state array holds the two
        // int arguments as Objects.
        return ACResourceServiceImpl.searchResource_aroundBody86((ACResourceServiceImpl) args[0], (String) state[1],
                Conversions.intValue(state[2]), Conversions.intValue(state[3]));
    }
}
