/*
 * Lets the transaction advice proceed into the query by person and disabled state. run takes the
 * service from its own arguments and the person ID from state slot 1. It unboxes the boxed
 * disabled flag held in slot 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonLinkServiceImpl$FindByPersonIdAndDisabledBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByPersonIdAndDisabledBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByPersonIdAndDisabledBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), Conversions.booleanValue(state[2]));
    }
}
