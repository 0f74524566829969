/*
 * Lets AspectJ advice call getMaxTabIndex_aroundBody38 on the target passed to run, with no
 * further arguments.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure39 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure39(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        // The result is returned unchanged as Object.
        return ORGPositionServiceImpl.getMaxTabIndex_aroundBody38(target);
    }
}
