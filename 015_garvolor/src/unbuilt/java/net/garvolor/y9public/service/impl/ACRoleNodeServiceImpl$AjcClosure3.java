/*
 * Lets around advice proceed into recursiveUpdate's body, passing the instance from args[0] and
 * the ACRoleNode captured in state; because that body returns nothing, run hands back null.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACRoleNode;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure3 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl.recursiveUpdate_aroundBody2((ACRoleNodeServiceImpl) args[0],
                (ACRoleNode) state[1]);
        return null;
    }
}
