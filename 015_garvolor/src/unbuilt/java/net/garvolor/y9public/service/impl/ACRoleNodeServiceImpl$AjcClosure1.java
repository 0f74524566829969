/*
 * Lets around advice proceed into the get body of ACRoleNodeServiceImpl: run pairs the instance in
 * args[0] with the String argument captured in state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure1 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.get_aroundBody0((ACRoleNodeServiceImpl) args[0], (String) state[1]);
    }
}
