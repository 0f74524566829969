/*
 * An AspectJ around closure that runs findById on a target service, using the group id held in its
 * captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$FindByIdClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$FindByIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target comes from args[0], while the group id is read from state slot 1.
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String groupId = (String)state[1];
        return service.findById(groupId);
    }
}
