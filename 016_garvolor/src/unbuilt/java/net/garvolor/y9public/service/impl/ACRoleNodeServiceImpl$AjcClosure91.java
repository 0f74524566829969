/*
 * Lets AspectJ around advice proceed to findByParentIDAndSystemNameIn_aroundBody90. run takes the
 * target service from args[0], the parent ID from state slot 1 and a raw List of system names from
 * slot 2. It passes them on in that order.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure91 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure91(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String parentID_ = (java.lang.String)(state[1]);
        @SuppressWarnings("rawtypes")
        List systemName_ = (java.util.List)(state[2]);
        return ACRoleNodeServiceImpl.findByParentIDAndSystemNameIn_aroundBody90(aCRoleNode,parentID_,systemName_);
    }
}
