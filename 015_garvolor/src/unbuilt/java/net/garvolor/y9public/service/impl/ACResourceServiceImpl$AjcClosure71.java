/*
 * Lets AspectJ around advice proceed into getCountByCustomID_aroundBody70 with the string in
 * state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure71 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure71(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The result is returned directly.
        return ACResourceServiceImpl.getCountByCustomID_aroundBody70((ACResourceServiceImpl) args[0],
                (String) state[1]);
    }
}
