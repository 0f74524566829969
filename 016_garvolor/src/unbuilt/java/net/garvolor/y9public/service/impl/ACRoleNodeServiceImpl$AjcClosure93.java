/*
 * Lets AspectJ around advice proceed to listByOrgUnitIDWithoutNegative_aroundBody92. run takes the
 * target service from args[0] and the org unit ID from state slot 1, then returns that method's
 * result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure93 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure93(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String orgUnitID_ = (java.lang.String)(state[1]);
        return ACRoleNodeServiceImpl.listByOrgUnitIDWithoutNegative_aroundBody92(aCRoleNode,orgUnitID_);
    }
}
