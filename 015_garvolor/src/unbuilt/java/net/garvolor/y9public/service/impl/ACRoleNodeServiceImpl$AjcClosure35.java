/*
 * Lets around advice proceed into findByNameAndSystemNameAndType's body; the instance comes from
 * args[0] and the three Strings from state[1] to state[3], passed in that order.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure35 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure35(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByNameAndSystemNameAndType_aroundBody34((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2], (String) state[3]);
    }
}
