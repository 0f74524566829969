/*
 * Lets AspectJ around advice proceed into treeSearchBySystemNameAndIsSpecial_aroundBody52 with
 * three strings and an Integer from the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure53 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure53(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots 1 to 3 hold strings and slot 4 holds the Integer.
        Object[] state = super.state;
        return ACResourceServiceImpl.treeSearchBySystemNameAndIsSpecial_aroundBody52(
                (ACResourceServiceImpl) args[0], (String) state[1], (String) state[2], (String) state[3],
                (Integer) state[4]);
    }
}
