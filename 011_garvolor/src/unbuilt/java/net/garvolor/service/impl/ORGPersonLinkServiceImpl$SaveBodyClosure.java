/*
 * Lets the cache advice proceed into the save body, which fills in the paths and persists the
 * link. run takes the service from its own arguments, and the link and join point from state slots
 * 1 and 2.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPersonLink;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$SaveBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$SaveBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.saveBody(((ORGPersonLinkServiceImpl)args[0]), ((ORGPersonLink)state[1]), ((JoinPoint)state[2]));
    }
}
