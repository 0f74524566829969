/*
 * Lets the transaction advice proceed into the query by parent and disabled state. run takes the
 * service from its own arguments and the parent ID from state slot 1. It unboxes the disabled
 * flag, which is stored as an object in slot 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonLinkServiceImpl$FindByParentIDAndDisabledBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByParentIDAndDisabledBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByParentIDAndDisabledBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), Conversions.booleanValue(state[2]));
    }
}
