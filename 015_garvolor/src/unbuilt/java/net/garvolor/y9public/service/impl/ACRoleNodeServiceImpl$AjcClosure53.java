/*
 * Lets around advice proceed into findByType's body with the instance from args[0] and the
 * captured arguments.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure53 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure53(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        // State holds the int arguments boxed, so Conversions.intValue turns state[2] and state[3]
        // back into ints before the call.
        return ACRoleNodeServiceImpl.findByType_aroundBody52((ACRoleNodeServiceImpl) args[0], (String) state[1],
                Conversions.intValue(state[2]), Conversions.intValue(state[3]), (String) state[4]);
    }
}
