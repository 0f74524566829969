/*
 * Lets the transaction advice proceed into deleting every non-deleted link under a parent. run
 * takes the service from its own arguments and the parent ID from state slot 1, then returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$RemoveByParentIDBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$RemoveByParentIDBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ORGPersonLinkServiceImpl.removeByParentIDBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]));
        return null;
    }
}
