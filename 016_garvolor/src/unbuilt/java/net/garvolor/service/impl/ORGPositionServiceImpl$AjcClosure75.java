/*
 * Defers treeSearch_aroundBody74 so AspectJ advice can call it with the name held in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure75 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure75(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only args[0] of run's argument array is read.
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String name = (String) state[1];
        return ORGPositionServiceImpl.treeSearch_aroundBody74(target, name);
    }
}
