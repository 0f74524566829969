/*
 * An AspectJ around closure that carries the captured ids for a deleteAllGroup call and runs that
 * call on a target service.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$DeleteAllGroupClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$DeleteAllGroupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        // The ids string is read from state slot 1, and the method gives null back because
        // deleteAllGroup returns nothing.
        String ids = (String)state[1];
        service.deleteAllGroup(ids);
        return null;
    }
}
