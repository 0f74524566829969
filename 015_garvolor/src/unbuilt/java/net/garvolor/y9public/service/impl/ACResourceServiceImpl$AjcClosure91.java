/*
 * AspectJ AroundClosure whose run calls deleteByParentId_aroundBody90 with the service in args[0]
 * and the String in state[1], then returns null.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure91 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure91(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl.deleteByParentId_aroundBody90((ACResourceServiceImpl) args[0], (String) state[1]);
        return null;
    }
}
