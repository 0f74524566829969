/*
 * An AspectJ around closure that runs save on a target service, using the group entity held in
 * state slot 1.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGCustomGroup;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$SaveClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$SaveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        ORGCustomGroup orgCustomGroup = (ORGCustomGroup)state[1];
        // The target comes from args[0], and the saved entity is returned to the caller.
        return service.save(orgCustomGroup);
    }
}
