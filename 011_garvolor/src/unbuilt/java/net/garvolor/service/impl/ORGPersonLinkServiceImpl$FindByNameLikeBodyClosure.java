/*
 * Lets the transaction advice proceed into the name substring search. run takes the service from
 * its own arguments and the name from state slot 1, then returns the matching links.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$FindByNameLikeBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByNameLikeBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByNameLikeBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
