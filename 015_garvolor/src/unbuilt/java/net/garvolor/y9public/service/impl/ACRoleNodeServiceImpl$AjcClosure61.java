/*
 * Lets around advice proceed into findByTypeAndDNLike's body: two Strings from state[1] and
 * state[2], two ints unboxed from state[3] and state[4] with Conversions.intValue, then a String
 * from state[5].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure61 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure61(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByTypeAndDNLike_aroundBody60((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2], Conversions.intValue(state[3]), Conversions.intValue(state[4]), (String) state[5]);
    }
}
