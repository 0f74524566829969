/*
 * Lets the transaction advice proceed into the cache-wrapped properties update, which nests cache
 * eviction inside the transaction. run reads the service from its own arguments, and the ID,
 * properties and join point from state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$SavePropertiesCachedBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$SavePropertiesCachedBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.savePropertiesCachedBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((String)state[2]), ((JoinPoint)state[3]));
    }
}
