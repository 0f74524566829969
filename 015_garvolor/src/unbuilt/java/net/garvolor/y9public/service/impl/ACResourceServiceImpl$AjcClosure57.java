/*
 * Lets AspectJ around advice proceed into treeSearchByTenant_aroundBody56, the variant that takes
 * an Integer in state[3] after two strings.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure57 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure57(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Returns the body's result as is.
        Object[] state = super.state;
        return ACResourceServiceImpl.treeSearchByTenant_aroundBody56((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2], (Integer) state[3]);
    }
}
