/*
 * Lets around advice proceed into getRoleTree's body, pairing the instance in args[0] with the
 * captured String argument and returning whatever the body produces.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure31 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure31(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.getRoleTree_aroundBody30((ACRoleNodeServiceImpl) args[0], (String) state[1]);
    }
}
