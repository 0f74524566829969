/*
 * An AspectJ around closure that runs findByCustomId on a target service, using the custom id held
 * in its captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$FindByCustomIdClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$FindByCustomIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target service comes from args[0], while the custom id is read from state slot 1.
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        String customId = (String)state[1];
        return service.findByCustomId(customId);
    }
}
