/*
 * Runs findCountByDisabledAndDeletedAndGuidPathLike_aroundBody28 for AspectJ advice, unboxing the
 * captured disabled flag and boxing the count it returns.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPositionServiceImpl$AjcClosure29 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure29(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String guidPath = (String) state[1];
        boolean disabled = Conversions.booleanValue(state[2]);
        // run must return Object, so Conversions.longObject wraps the primitive long count; for
        // example, a count of 3 comes back as a Long holding 3.
        return Conversions.longObject(ORGPositionServiceImpl.findCountByDisabledAndDeletedAndGuidPathLike_aroundBody28(target, guidPath, disabled));
    }
}
