/*
 * Lets around advice proceed into findByNameAndSystemNameAndPropertiesAndType's body; the instance
 * comes from args[0] and the four Strings from state[1] to state[4], kept in that order.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure37 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure37(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByNameAndSystemNameAndPropertiesAndType_aroundBody36((ACRoleNodeServiceImpl) args[0],
                (String) state[1], (String) state[2], (String) state[3], (String) state[4]);
    }
}
