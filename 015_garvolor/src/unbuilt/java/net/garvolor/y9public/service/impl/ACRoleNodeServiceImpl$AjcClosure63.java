/*
 * Lets around advice proceed into findBySystemCnNameAndTypeAndDNLike's body: three Strings from
 * state[1] to state[3], ints unboxed from state[4] and state[5] through Conversions.intValue, and
 * a final String from state[6].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure63 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure63(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findBySystemCnNameAndTypeAndDNLike_aroundBody62((ACRoleNodeServiceImpl) args[0],
                (String) state[1], (String) state[2], (String) state[3], Conversions.intValue(state[4]),
                Conversions.intValue(state[5]), (String) state[6]);
    }
}
