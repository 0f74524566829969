/*
 * Lets the transaction aspect run findByPersonIdAndTenantIDAndType: run takes the service from its
 * own index 0 and passes captured slots 1 to 3 as personId, tenantId and type.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure7 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonNodeMappingServiceImpl.findByPersonIdAndTenantIDAndType_aroundBody6((PersonNodeMappingServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
    }
}
