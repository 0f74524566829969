/*
 * An AspectJ around closure that runs saveCustomGroupOrder on a target service, using the
 * comma-separated id list held in state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGCustomGroupServiceImpl$SaveCustomGroupOrderClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$SaveCustomGroupOrderClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String sortIds = (String)state[1];
        boolean result = service.saveCustomGroupOrder(sortIds);
        // The boolean result goes back as an object, because run must return Object.
        return Conversions.booleanObject(result);
    }
}
