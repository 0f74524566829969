/*
 * Lets AspectJ around advice proceed into delete_aroundBody18, passing the saved resource and the
 * join point captured with it.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACResource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure19 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        ACResource resource = (ACResource) state[1];
        ACResourceServiceImpl.delete_aroundBody18(target, resource, (JoinPoint) state[2]);
        // Deletion yields no value, and null is handed back so proceed still has an Object result.
        return null;
    }
}
