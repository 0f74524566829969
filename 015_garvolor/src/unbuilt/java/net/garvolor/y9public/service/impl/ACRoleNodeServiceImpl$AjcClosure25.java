/*
 * Lets around advice proceed into saveMove's body with the instance from args[0] and two captured
 * Strings in stored order; the body gives no value, so run returns null.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure25 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure25(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl.saveMove_aroundBody24((ACRoleNodeServiceImpl) args[0], (String) state[1], (String) state[2]);
        return null;
    }
}
