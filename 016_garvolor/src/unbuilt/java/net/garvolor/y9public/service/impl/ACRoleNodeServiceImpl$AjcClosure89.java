/*
 * Lets AspectJ around advice proceed to findByDnAndType_aroundBody88. run takes the target service
 * from args[0], and dN and type from state slots 1 and 2, then returns that method's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure89 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure89(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String dN_ = (java.lang.String)(state[1]);
        String type_ = (java.lang.String)(state[2]);
        return ACRoleNodeServiceImpl.findByDnAndType_aroundBody88(aCRoleNode,dN_,type_);
    }
}
