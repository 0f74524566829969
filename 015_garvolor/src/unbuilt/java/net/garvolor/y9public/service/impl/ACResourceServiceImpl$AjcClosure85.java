/*
 * AspectJ AroundClosure whose run returns findByParentID_aroundBody84 applied to the service in
 * args[0] and the String in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure85 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure85(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACResourceServiceImpl.findByParentID_aroundBody84((ACResourceServiceImpl) args[0], (String) state[1]);
    }
}
