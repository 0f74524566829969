/*
 * Lets AspectJ around advice proceed into addPermission2ChildResources_aroundBody10 for the
 * resource id saved in the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure11 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        String resourceId = (String) state[1];
        ACResourceServiceImpl.addPermission2ChildResources_aroundBody10(target, resourceId);
        // The wrapped body returns nothing, so proceed always yields null.
        return null;
    }
}
