/*
 * Lets around advice proceed into getRelateRoleByPersonID's body, pairing the instance in args[0]
 * with the captured String argument and returning the body's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure51 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure51(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.getRelateRoleByPersonID_aroundBody50((ACRoleNodeServiceImpl) args[0], (String) state[1]);
    }
}
