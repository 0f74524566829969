/*
 * Lets around advice proceed into saveProperties' body, handing it the instance from args[0] and
 * the two String arguments captured in state, in their stored order.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure17 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure17(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.saveProperties_aroundBody16((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2]);
    }
}
