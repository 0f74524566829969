/*
 * Lets the transaction advice proceed into the query for non-deleted links under a parent. run
 * takes the service from its own arguments and the parent ID from state slot 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$FindByParentIDBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByParentIDBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByParentIDBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
