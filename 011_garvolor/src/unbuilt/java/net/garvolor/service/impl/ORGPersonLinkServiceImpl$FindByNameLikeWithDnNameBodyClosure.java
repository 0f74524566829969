/*
 * Lets the transaction advice proceed into the name search narrowed by a dn substring. run takes
 * the service from its own arguments, and the name and the dn text from state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$FindByNameLikeWithDnNameBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$FindByNameLikeWithDnNameBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.findByNameLikeWithDnNameBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((String)state[2]));
    }
}
