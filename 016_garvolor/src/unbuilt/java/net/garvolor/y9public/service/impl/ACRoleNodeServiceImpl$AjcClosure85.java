/*
 * Lets AspectJ around advice proceed to findByParentIDIsNull_aroundBody84. run reads only the
 * target service from args[0], because that call takes no other argument.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure85 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure85(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        return ACRoleNodeServiceImpl.findByParentIDIsNull_aroundBody84(aCRoleNode);
    }
}
