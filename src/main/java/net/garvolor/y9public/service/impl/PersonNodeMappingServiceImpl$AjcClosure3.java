/*
 * Lets the transaction aspect run the paged findByNodeIdAndTenantIDAndType: slots 1 to 3 hold
 * nodeId, tenantId and type, and slots 4 and 5 hold page and rows boxed as objects, which
 * Conversions.intValue turns back into int.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonNodeMappingServiceImpl$AjcClosure3 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return PersonNodeMappingServiceImpl.findByNodeIdAndTenantIDAndType_aroundBody2((PersonNodeMappingServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3], Conversions.intValue(state[4]), Conversions.intValue(state[5]));
    }
}
