/*
 * Lets the transaction advice proceed into the person-ID lookup for direct children of a parent.
 * run takes the service from its own arguments and the parent ID from state slot 1, then returns
 * the ID list.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$GetPersonIdByParentIDBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$GetPersonIdByParentIDBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.getPersonIdByParentIDBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
    }
}
