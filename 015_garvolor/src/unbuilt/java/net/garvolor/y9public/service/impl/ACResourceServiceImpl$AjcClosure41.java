/*
 * Lets AspectJ around advice proceed into getChildsById_aroundBody40 with the id held in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure41 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure41(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Returns whatever that body returns, without boxing.
        Object[] state = super.state;
        return ACResourceServiceImpl.getChildsById_aroundBody40((ACResourceServiceImpl) args[0],
                (String) state[1]);
    }
}
