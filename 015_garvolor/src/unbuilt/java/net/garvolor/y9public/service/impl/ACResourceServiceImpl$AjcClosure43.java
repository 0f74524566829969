/*
 * Lets AspectJ around advice proceed into getChildsById_aroundBody42, the variant that takes an
 * extra Integer from state[2].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure43 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure43(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[1] carries the id string.
        Object[] state = super.state;
        return ACResourceServiceImpl.getChildsById_aroundBody42((ACResourceServiceImpl) args[0],
                (String) state[1], (Integer) state[2]);
    }
}
