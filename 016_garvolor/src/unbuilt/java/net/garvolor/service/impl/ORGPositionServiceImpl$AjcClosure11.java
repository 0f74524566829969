/*
 * Defers a call to findByDepartmentIdAndType_aroundBody10 for AspectJ advice, replaying the
 * department id and type captured in state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure11 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure11(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String departmentId = (String) state[1];
        String type = (String) state[2];
        // The body's result goes back unchanged as Object to whoever proceeds.
        return ORGPositionServiceImpl.findByDepartmentIdAndType_aroundBody10(target, departmentId, type);
    }
}
