/*
 * Lets the transaction advice proceed into the per-person toggle. run takes the service from its
 * own arguments and the person ID from state slot 1, then returns null because the body returns
 * nothing.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$ChangeDisabledByPersonIdBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ChangeDisabledByPersonIdBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ORGPersonLinkServiceImpl.changeDisabledByPersonIdBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
        return null;
    }
}
