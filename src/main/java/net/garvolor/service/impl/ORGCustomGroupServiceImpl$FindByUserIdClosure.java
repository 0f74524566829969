/*
 * An AspectJ around closure that runs findByUserIdOrderByTabIndexAsc on a target service, using
 * the user id held in its captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$FindByUserIdClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$FindByUserIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String userId = (String)state[1];
        // This returns null, not a list, when the captured user id is null or empty.
        return service.findByUserIdOrderByTabIndexAsc(userId);
    }
}
