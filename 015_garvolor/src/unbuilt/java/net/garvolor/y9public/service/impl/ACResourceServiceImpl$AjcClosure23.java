/*
 * Lets AspectJ around advice proceed into recursiveDeleteByID_aroundBody22 for the id held in
 * state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACResourceServiceImpl$AjcClosure23 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure23(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The body returns a primitive boolean, which Conversions.booleanObject boxes because run
        // must return an Object.
        return Conversions.booleanObject(
                ACResourceServiceImpl.recursiveDeleteByID_aroundBody22((ACResourceServiceImpl) args[0],
                        (String) state[1]));
    }
}
