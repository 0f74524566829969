/*
 * Lets around advice proceed into findByNameAndType's body: two Strings from state[1] and
 * state[2], two ints unboxed from state[3] and state[4] with Conversions.intValue, then a String
 * from state[5].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure57 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure57(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByNameAndType_aroundBody56((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2], Conversions.intValue(state[3]), Conversions.intValue(state[4]), (String) state[5]);
    }
}
