/*
 * Lets around advice proceed into remove's body with the instance from args[0] and the captured
 * String argument.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure19 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure19(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // The body returns nothing, so run yields null to satisfy its Object return type.
        ACRoleNodeServiceImpl.remove_aroundBody18((ACRoleNodeServiceImpl) args[0], (String) state[1]);
        return null;
    }
}
