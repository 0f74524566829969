/*
 * Lets the transaction advice proceed into collecting link IDs by person and disabled state. run
 * takes the service from its own arguments and the person ID from state slot 1. It unboxes the
 * boxed disabled flag stored in slot 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdAndDisabledBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdAndDisabledBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.listPersonLinkIdsByPersonIdAndDisabledBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), Conversions.booleanValue(state[2]));
    }
}
