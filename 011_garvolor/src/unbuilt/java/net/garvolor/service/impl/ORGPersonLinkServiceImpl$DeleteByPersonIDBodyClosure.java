/*
 * Lets the transaction advice proceed into deleting all of a person's links. run takes the service
 * from its own arguments and the person ID from state slot 1, then returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$DeleteByPersonIDBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$DeleteByPersonIDBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ORGPersonLinkServiceImpl.deleteByPersonIDBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
        return null;
    }
}
