/*
 * Lets the cache advice proceed into the disabled-flag toggle. run takes the service from its own
 * arguments, and the link ID and join point from state slots 1 and 2, then returns the saved link.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$ChangeDisabledBodyClosure extends AroundClosure {
    public ORGPersonLinkServiceImpl$ChangeDisabledBodyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return ORGPersonLinkServiceImpl.changeDisabledBody(((ORGPersonLinkServiceImpl)args[0]), ((String)state[1]), ((JoinPoint)state[2]));
    }
}
