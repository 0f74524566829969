/*
 * Lets around advice proceed into saveOrder's body with the String array cast from captured state
 * and the instance from args[0]; run returns null for that void body.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure29 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure29(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl.saveOrder_aroundBody28((ACRoleNodeServiceImpl) args[0],
                (String[]) state[1]);
        return null;
    }
}
