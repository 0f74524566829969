/*
 * Lets the transaction aspect run findPersonIdByTenantId: run takes the service from its own index
 * 0 and passes captured slots 1 and 2 as tenantId and type.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure15 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure15(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonNodeMappingServiceImpl.findPersonIdByTenantId_aroundBody14((PersonNodeMappingServiceImpl)args[0], (String)state[1], (String)state[2]);
    }
}
