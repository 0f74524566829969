/*
 * Lets around advice proceed into findByTypeAndParentIDNotIn's body: a String from state[1], a raw
 * List from state[2], two ints unboxed from state[3] and state[4] with Conversions.intValue, then
 * a String from state[5].
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure71 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure71(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByTypeAndParentIDNotIn_aroundBody70((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (List) state[2], Conversions.intValue(state[3]), Conversions.intValue(state[4]), (String) state[5]);
    }
}
