/*
 * Lets AspectJ around advice proceed to getRelateRoleByPersonIDWithoutNegative_aroundBody96. run
 * takes the target service from args[0] and the person ID from state slot 1, then returns that
 * method's result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure97 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure97(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String personID_ = (java.lang.String)(state[1]);
        return ACRoleNodeServiceImpl.getRelateRoleByPersonIDWithoutNegative_aroundBody96(aCRoleNode,personID_);
    }
}
