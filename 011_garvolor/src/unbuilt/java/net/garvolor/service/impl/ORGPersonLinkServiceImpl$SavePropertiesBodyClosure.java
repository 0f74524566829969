/*
 * Lets the cache advice proceed into the properties update. run takes the service from its own
 * arguments. It takes the link ID, the properties text and the join point from state slots 1, 2
 * and 3.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$SavePropertiesBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$SavePropertiesBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.savePropertiesBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((String)state[2]), ((JoinPoint)state[3]));
    }
}
