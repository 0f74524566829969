/*
 * Lets around advice proceed into findByParentIDAndType's body, passing the instance from args[0]
 * and the two captured Strings in state order, then returning the result.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure45 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure45(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.findByParentIDAndType_aroundBody44((ACRoleNodeServiceImpl) args[0], (String) state[1],
                (String) state[2]);
    }
}
