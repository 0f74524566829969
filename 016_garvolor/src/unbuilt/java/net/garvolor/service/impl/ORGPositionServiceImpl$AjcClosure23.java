/*
 * Replays findByParentIDAndType_aroundBody22 for AspectJ advice, pulling parent id and type from
 * state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure23 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure23(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target comes from run's args, so the advice decides which instance the body runs on.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String parentId = (String) state[1];
        String type = (String) state[2];
        return ORGPositionServiceImpl.findByParentIDAndType_aroundBody22(target, parentId, type);
    }
}
