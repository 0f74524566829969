/*
 * Lets AspectJ around advice proceed into treeSearchByTenant_aroundBody54 with two strings from
 * the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure55 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure55(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The result is handed back unchanged.
        Object[] state = super.state;
        return ACResourceServiceImpl.treeSearchByTenant_aroundBody54((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2]);
    }
}
