/*
 * Lets the transaction aspect run findByPersonIdAndTenantID: run takes the service from its own
 * index 0 and passes captured slots 1 and 2 as personId and tenantId.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure9 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonNodeMappingServiceImpl.findByPersonIdAndTenantID_aroundBody8((PersonNodeMappingServiceImpl)args[0], (String)state[1], (String)state[2]);
    }
}
