/*
 * Lets around advice proceed into getAll's body, which takes no arguments, so only the instance
 * from args[0] is passed and its result returned.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure33 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure33(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.getAll_aroundBody32((ACRoleNodeServiceImpl) args[0]);
    }
}
