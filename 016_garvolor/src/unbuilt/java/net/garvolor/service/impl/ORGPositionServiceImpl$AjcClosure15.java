/*
 * Replays the two-argument findByNameLike_aroundBody14 for AspectJ advice, taking name and param
 * from captured state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure15 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure15(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The instance to call on comes from run's args rather than from state.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String name = (String) state[1];
        String param = (String) state[2];
        return ORGPositionServiceImpl.findByNameLike_aroundBody14(target, name, param);
    }
}
