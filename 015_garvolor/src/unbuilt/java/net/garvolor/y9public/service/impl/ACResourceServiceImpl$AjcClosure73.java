/*
 * Lets AspectJ around advice proceed into findByCustomID_aroundBody72 with the string in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure73 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure73(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // Returns that body's result directly.
        return ACResourceServiceImpl.findByCustomID_aroundBody72((ACResourceServiceImpl) args[0],
                (String) state[1]);
    }
}
