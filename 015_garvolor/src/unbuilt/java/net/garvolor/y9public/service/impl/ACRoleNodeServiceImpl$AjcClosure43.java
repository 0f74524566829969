/*
 * Lets around advice proceed into findByParentIDAndCustomIDAndSystemNameAndType's body; the
 * instance comes from args[0] and the four Strings from state[1] to state[4], so their order must
 * match the body's parameters.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure43 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure43(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByParentIDAndCustomIDAndSystemNameAndType_aroundBody42((ACRoleNodeServiceImpl) args[0],
                (String) state[1], (String) state[2], (String) state[3], (String) state[4]);
    }
}
