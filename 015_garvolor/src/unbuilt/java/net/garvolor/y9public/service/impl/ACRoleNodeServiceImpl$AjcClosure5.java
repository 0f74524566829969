/*
 * Lets around advice proceed into saveOrUpdate's body, passing the instance from args[0] and the
 * ACRoleNode captured in state, and returning whatever that body returns.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACRoleNode;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure5 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.saveOrUpdate_aroundBody4((ACRoleNodeServiceImpl) args[0], (ACRoleNode) state[1]);
    }
}
