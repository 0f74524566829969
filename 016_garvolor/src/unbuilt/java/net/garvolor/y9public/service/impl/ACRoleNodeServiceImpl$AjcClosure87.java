/*
 * Lets AspectJ around advice proceed to getMaxTabIndex_aroundBody86. run reads only the target
 * service from args[0], because that call takes no other argument.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure87 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure87(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        return ACRoleNodeServiceImpl.getMaxTabIndex_aroundBody86(aCRoleNode);
    }
}
