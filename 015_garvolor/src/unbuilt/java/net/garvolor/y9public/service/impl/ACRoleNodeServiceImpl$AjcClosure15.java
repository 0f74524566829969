/*
 * Lets around advice proceed into searchById's body; the list argument comes from captured state
 * through a raw List cast, so its element types are not checked here.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure15 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure15(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = super.state;
        return ACRoleNodeServiceImpl.searchById_aroundBody14((ACRoleNodeServiceImpl) args[0], (List) state[1]);
    }
}
