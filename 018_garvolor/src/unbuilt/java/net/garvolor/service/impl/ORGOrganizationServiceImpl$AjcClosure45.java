/*
 * AspectJ around closure that lets advice proceed into
 * ORGOrganizationServiceImpl.sync_aroundBody44.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure45 extends AroundClosure {
    public ORGOrganizationServiceImpl$AjcClosure45(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The target instance comes from the run arguments, while the three strings and the
        // Integer come from captured state slots 1 to 4.
        ORGOrganizationServiceImpl.sync_aroundBody44((ORGOrganizationServiceImpl) args[0], (String) state[1],
                (String) state[2], (String) state[3], (Integer) state[4]);
        return null;
    }
}
