/*
 * Lets the transaction advice proceed into the single-link lookup by person and parent. run takes
 * the service from its own arguments, and the person ID and parent ID from state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$FindByPersonIdAndParentIDBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByPersonIdAndParentIDBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByPersonIdAndParentIDBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((String)state[2]));
    }
}
