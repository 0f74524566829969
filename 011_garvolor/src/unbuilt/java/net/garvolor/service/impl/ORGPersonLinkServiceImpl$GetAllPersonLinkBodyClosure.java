/*
 * Lets the transaction advice proceed into the recursive collection of link records. run takes the
 * service from its own arguments and the starting parent ID from state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$GetAllPersonLinkBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$GetAllPersonLinkBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.getAllPersonLinkBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
