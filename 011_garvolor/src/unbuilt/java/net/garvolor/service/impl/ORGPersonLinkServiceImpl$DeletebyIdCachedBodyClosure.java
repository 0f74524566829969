/*
 * Lets the transaction advice proceed into the cache-wrapped delete, which nests cache eviction
 * inside the transaction. run reads the service from its own arguments, and the ID and join point
 * from state slots 1 and 2, then returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$DeletebyIdCachedBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$DeletebyIdCachedBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ORGPersonLinkServiceImpl.deletebyIdCachedBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
