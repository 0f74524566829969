/*
 * Lets the transaction advice proceed into the query for a person's non-deleted links. run takes
 * the service from its own arguments and the person ID from state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$FindByPersonIdBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByPersonIdBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByPersonIdBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
