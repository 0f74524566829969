/*
 * Lets AspectJ around advice proceed into getRootResourceList_aroundBody36, which takes only the
 * target.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACResourceServiceImpl$AjcClosure37 extends AroundClosure {

    public ACResourceServiceImpl$AjcClosure37(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // Only args[0] is needed, because the body is called with no other argument.
        ACResourceServiceImpl target = (ACResourceServiceImpl) args[0];
        return ACResourceServiceImpl.getRootResourceList_aroundBody36(target);
    }
}
