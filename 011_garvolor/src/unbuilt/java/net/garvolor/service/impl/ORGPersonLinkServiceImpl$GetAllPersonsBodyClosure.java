/*
 * Lets the transaction advice proceed into the recursive collection of person records. run takes
 * the service from its own arguments and the starting parent ID from state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$GetAllPersonsBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$GetAllPersonsBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.getAllPersonsBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
