/*
 * Lets the transaction advice proceed into collecting the IDs of a person's non-deleted links. run
 * takes the service from its own arguments and the person ID from state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.listPersonLinkIdsByPersonIdBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
