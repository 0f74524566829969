/*
 * Lets the transaction advice proceed into listing every stored link. run passes along only the
 * service taken from its own arguments, because listing takes no parameters.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$ListBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ListBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.listBody(((ORGPersonLinkServiceImpl)args[0]));
    }
}
