/*
 * Lets the transaction advice proceed into the cache-wrapped save, so cache eviction happens
 * inside the transaction. run reads the service from its own arguments, and the link and join
 * point from state slots 1 and 2.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPersonLink;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$SaveCachedBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$SaveCachedBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.saveCachedBody(((ORGPersonLinkServiceImpl)args[0]), ((ORGPersonLink)state[1]), ((JoinPoint)state[2]));
    }
}
