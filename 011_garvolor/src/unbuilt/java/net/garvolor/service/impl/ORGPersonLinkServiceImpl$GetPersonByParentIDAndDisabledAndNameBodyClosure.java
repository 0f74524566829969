/*
 * Lets the transaction advice proceed into the filtered person lookup. run takes the service from
 * its own arguments. It takes the parent ID, the nullable Boolean flag and the name from state
 * slots 1, 2 and 3.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$GetPersonByParentIDAndDisabledAndNameBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$GetPersonByParentIDAndDisabledAndNameBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.getPersonByParentIDAndDisabledAndNameBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((Boolean)state[2]), ((String)state[3]));
    }
}
