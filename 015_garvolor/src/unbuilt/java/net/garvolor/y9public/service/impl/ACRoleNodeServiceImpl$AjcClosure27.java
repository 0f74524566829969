/*
 * Lets around advice proceed into recursiveUpdateByDN's body, passing the instance from args[0]
 * and the ACRoleNode captured in state; because that body returns nothing, run hands back null.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.ACRoleNode;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure27 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure27(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl.recursiveUpdateByDN_aroundBody26((ACRoleNodeServiceImpl) args[0],
                (ACRoleNode) state[1]);
        return null;
    }
}
