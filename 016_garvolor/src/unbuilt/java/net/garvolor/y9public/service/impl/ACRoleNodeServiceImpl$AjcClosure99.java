/*
 * Lets AspectJ around advice proceed to findByTenantIdAndNameAndSystemNameAndType_aroundBody98.
 * run takes the target service from args[0] and four strings from state slots 1 to 4: tenant ID,
 * name, system name and type. It passes them on in that order.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure99 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure99(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String tenantId_ = (java.lang.String)(state[1]);
        String name_ = (java.lang.String)(state[2]);
        String systemName_ = (java.lang.String)(state[3]);
        String type_ = (java.lang.String)(state[4]);
        return ACRoleNodeServiceImpl.findByTenantIdAndNameAndSystemNameAndType_aroundBody98(aCRoleNode,tenantId_,name_,systemName_,type_);
    }
}
