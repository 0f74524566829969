/*
 * An AspectJ around closure that runs shareCustomGroup on a target service, using the person ids
 * and group ids held in state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGCustomGroupServiceImpl$ShareCustomGroupClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$ShareCustomGroupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String personIds = (String)state[1];
        String groupIds = (String)state[2];
        boolean result = service.shareCustomGroup(personIds, groupIds);
        // The boolean success flag goes back as an object, because run must return Object.
        return Conversions.booleanObject(result);
    }
}
