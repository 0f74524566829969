/*
 * Lets around advice proceed into treeSearchBySystemName's body, passing the instance from args[0]
 * and the two Strings captured in state at construction, and returning that body's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure11 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure11(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.treeSearchBySystemName_aroundBody10((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2]);
    }
}
