/*
 * Lets the transaction aspect run deleteByNodeId: run takes the service from its own index 0 and
 * passes captured slot 1 as nodeId, then returns null.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure25 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure25(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonNodeMappingServiceImpl.deleteByNodeId_aroundBody24((PersonNodeMappingServiceImpl)args[0], (String)state[1]);
        return null;
    }
}
