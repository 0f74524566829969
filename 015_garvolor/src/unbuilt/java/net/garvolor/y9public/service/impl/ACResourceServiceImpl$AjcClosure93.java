/*
 * AspectJ AroundClosure whose run returns getMaxTabIndex_aroundBody92 for the service in args[0]
 * and reads no entry of the captured state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure93 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure93(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACResourceServiceImpl.getMaxTabIndex_aroundBody92((ACResourceServiceImpl) args[0]);
    }
}
