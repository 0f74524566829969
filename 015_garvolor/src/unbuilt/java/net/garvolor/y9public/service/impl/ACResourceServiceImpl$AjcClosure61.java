/*
 * Lets AspectJ around advice proceed into saveOrder_aroundBody60 with the String array held in
 * state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure61 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure61(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String[] ids = (String[]) state[1];
        ACResourceServiceImpl.saveOrder_aroundBody60(target, ids);
        // The body is void, so proceed yields null.
        return null;
    }
}
