/*
 * Lets around advice proceed into searchBySystemName's body, pairing the instance in args[0] with
 * the single String argument held in the captured state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure13 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure13(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.searchBySystemName_aroundBody12((ACRoleNodeServiceImpl) args[0], (String) state[1]);
    }
}
