/*
 * Lets AspectJ around advice proceed into saveACResource_aroundBody62, passing the saved resource
 * and the join point captured with the call.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure63 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure63(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        ACResource resource = (ACResource) state[1];
        ACResourceServiceImpl.saveACResource_aroundBody62(target, resource, (JoinPoint) state[2]);
        // Saving returns no value, so null is handed back to the advice.
        return null;
    }
}
