/*
 * Lets around advice proceed into findAllByParentID's body with a raw List and a String taken from
 * captured state; that body returns nothing, so run returns null.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure47 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure47(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl.findAllByParentID_aroundBody46((ACRoleNodeServiceImpl) args[0],
                (List) state[1], (String) state[2]);
        return null;
    }
}
