/*
 * Lets AspectJ advice proceed into findByParentID_aroundBody16, passing the parent id kept in
 * state[1] and returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure17 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure17(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only args[0] is read; any further args entries are ignored.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String parentId = (String) state[1];
        return ORGPositionServiceImpl.findByParentID_aroundBody16(target, parentId);
    }
}
