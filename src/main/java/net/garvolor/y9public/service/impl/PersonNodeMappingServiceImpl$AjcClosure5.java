/*
 * Lets the transaction aspect run findByPersonIdAndNodeIdAndTenantIDAndType: run takes the service
 * from its own index 0 and passes captured slots 1 to 4 as personId, nodeId, tenantId and type.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure5 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonNodeMappingServiceImpl.findByPersonIdAndNodeIdAndTenantIDAndType_aroundBody4((PersonNodeMappingServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3], (String)state[4]);
    }
}
