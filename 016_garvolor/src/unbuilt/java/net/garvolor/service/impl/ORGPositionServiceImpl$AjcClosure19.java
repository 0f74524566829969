/*
 * Defers findAllByParentID_aroundBody18 so AspectJ advice can run it on demand with the parent id
 * stored at construction.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure19 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure19(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // state[1] is cast directly, so a null id is forwarded unchanged.
        String parentId = (String) state[1];
        return ORGPositionServiceImpl.findAllByParentID_aroundBody18(target, parentId);
    }
}
