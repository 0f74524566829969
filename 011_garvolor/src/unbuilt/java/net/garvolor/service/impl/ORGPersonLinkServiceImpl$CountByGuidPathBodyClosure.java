/*
 * Lets the transaction advice proceed into the guid-path count. run takes the service from its own
 * arguments and the path from state slot 1, then returns the Integer count unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$CountByGuidPathBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$CountByGuidPathBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.countByGuidPathBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
