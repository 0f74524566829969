/*
 * Lets around advice proceed into findByCustomIDAndParentID's body, passing the instance from
 * args[0] and the two captured Strings in state order, then returning the result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure39 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure39(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByCustomIDAndParentID_aroundBody38((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2]);
    }
}
