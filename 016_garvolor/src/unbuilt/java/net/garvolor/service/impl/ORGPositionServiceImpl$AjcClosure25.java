/*
 * Lets AspectJ advice proceed into findByParentIdAndPersonId_aroundBody24 with the parent and
 * person ids captured at construction.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure25 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure25(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String parentId = (String) state[1];
        // Order matters: state[1] must hold the parent id and state[2] the person id, since both
        // are Strings and a swap would pass the casts.
        String personId = (String) state[2];
        return ORGPositionServiceImpl.findByParentIdAndPersonId_aroundBody24(target, parentId, personId);
    }
}
