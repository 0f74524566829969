/*
 * Lets AspectJ around advice proceed into treeSearch_aroundBody48 with the string in state[1] and
 * returns its result unchanged.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure49 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure49(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACResourceServiceImpl.treeSearch_aroundBody48((ACResourceServiceImpl) args[0], (String) state[1]);
    }
}
