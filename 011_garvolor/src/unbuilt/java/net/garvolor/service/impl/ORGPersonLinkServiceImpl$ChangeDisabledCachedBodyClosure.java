/*
 * Lets the transaction advice proceed into the cache-wrapped toggle, so the cache step runs inside
 * the transaction. run reads the service from its own arguments, and the ID and join point from
 * state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$ChangeDisabledCachedBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ChangeDisabledCachedBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.changeDisabledCachedBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((JoinPoint)state[2]));
    }
}
