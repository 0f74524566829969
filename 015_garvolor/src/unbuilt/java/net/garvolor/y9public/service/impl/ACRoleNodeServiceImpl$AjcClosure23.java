/*
 * Lets around advice proceed into listAllByOrgUnitID's body, combining the instance passed in
 * args[0] with the captured String argument and returning the body's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure23 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure23(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.listAllByOrgUnitID_aroundBody22((ACRoleNodeServiceImpl) args[0], (String) state[1]);
    }
}
