/*
 * Lets AspectJ around advice proceed into findByCustomIDAndParentId_aroundBody74 with two strings
 * from state slots 1 and 2.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure75 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure75(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Returns that body's result directly.
        Object[] state = super.state;
        return ACResourceServiceImpl.findByCustomIDAndParentId_aroundBody74((ACResourceServiceImpl) args[0],
                (String) state[1], (String) state[2]);
    }
}
