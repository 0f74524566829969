/*
 * An AspectJ around closure that rebuilds the person id and paging arguments from its captured
 * state and runs getCustomGroupList on a target service.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGCustomGroupServiceImpl$GetCustomGroupListClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$GetCustomGroupListClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String personId = (String)state[1];
        // The page and row counts are held in state as objects, and Conversions turns them back
        // into primitive ints before the call.
        int page = Conversions.intValue(state[2]);
        int rows = Conversions.intValue(state[3]);
        return service.getCustomGroupList(personId, page, rows);
    }
}
