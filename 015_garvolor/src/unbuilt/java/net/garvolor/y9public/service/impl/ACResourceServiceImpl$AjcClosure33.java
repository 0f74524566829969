/*
 * Lets AspectJ around advice proceed into findResourceIDsBySystemNameAndIsMenu_aroundBody32 and
 * returns its result unchanged.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure33 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[1] must carry a String and state[2] an Integer; any other type there raises
        // ClassCastException.
        Object[] state = super.state;
        return ACResourceServiceImpl.findResourceIDsBySystemNameAndIsMenu_aroundBody32((ACResourceServiceImpl) args[0],
                (String) state[1], (Integer) state[2]);
    }
}
