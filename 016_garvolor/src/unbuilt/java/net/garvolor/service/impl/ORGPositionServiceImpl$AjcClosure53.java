/*
 * Lets AspectJ advice run removeByParentID_aroundBody52 with the parent id kept at state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure53 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure53(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String parentId = (String) state[1];
        ORGPositionServiceImpl.removeByParentID_aroundBody52(target, parentId);
        // The body is void, so run returns null after it completes.
        return null;
    }
}
