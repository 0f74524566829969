/*
 * Lets the cache advice proceed into the single-link delete. run takes the service from its own
 * arguments, and the ID and join point from state slots 1 and 2, then returns null because the
 * body returns nothing.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$DeletebyIdBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$DeletebyIdBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ORGPersonLinkServiceImpl.deletebyIdBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((JoinPoint)state[2]));
        return null;
    }
}
