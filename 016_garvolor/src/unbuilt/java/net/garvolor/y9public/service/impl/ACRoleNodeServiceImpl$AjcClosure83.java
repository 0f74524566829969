/*
 * Lets AspectJ around advice proceed to searchRole_aroundBody82. run takes the target service from
 * args[0] and the tenant ID from state slot 1, then returns whatever that method returns.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure83 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure83(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String tenantID_ = (java.lang.String)(state[1]);
        return ACRoleNodeServiceImpl.searchRole_aroundBody82(aCRoleNode,tenantID_);
    }
}
