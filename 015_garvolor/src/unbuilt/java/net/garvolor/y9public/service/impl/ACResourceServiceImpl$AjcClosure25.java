/*
 * Lets AspectJ around advice proceed into recursiveDeleteByIDAndISV_aroundBody24 for the id held
 * in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACResourceServiceImpl$AjcClosure25 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure25(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // Boxing the boolean result lets the advice receive it through the Object return type of
        // run.
        return Conversions.booleanObject(
                ACResourceServiceImpl.recursiveDeleteByIDAndISV_aroundBody24((ACResourceServiceImpl) args[0],
                        (String) state[1]));
    }
}
