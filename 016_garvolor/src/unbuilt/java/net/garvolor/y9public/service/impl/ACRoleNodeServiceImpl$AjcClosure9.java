/*
 * Lets AspectJ around advice proceed to findByIdAndParentIDIsNull_aroundBody8. run takes the
 * target service from args[0] and the id from state slot 1, then returns that method's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure9 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String id_ = (java.lang.String)(state[1]);
        return ACRoleNodeServiceImpl.findByIdAndParentIDIsNull_aroundBody8(aCRoleNode,id_);
    }
}
