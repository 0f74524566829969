/*
 * Lets AspectJ advice run findByParentIDAndDisabled_aroundBody20 with a parent id and a disabled
 * flag taken from captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPositionServiceImpl$AjcClosure21 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure21(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String parentId = (String) state[1];
        // The flag is stored boxed in the Object array, so Conversions.booleanValue turns it back
        // into a primitive boolean before the call.
        boolean disabled = Conversions.booleanValue(state[2]);
        return ORGPositionServiceImpl.findByParentIDAndDisabled_aroundBody20(target, parentId, disabled);
    }
}
