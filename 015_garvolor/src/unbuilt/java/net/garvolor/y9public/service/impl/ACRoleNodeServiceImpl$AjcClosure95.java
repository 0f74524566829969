/*
 * Lets around advice proceed with the related-role lookup for a person, passing the target from
 * args[0] and the person string from state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure95 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure95(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		return ACRoleNodeServiceImpl.getRelateRoleByPersonIDWithoutNegative_aroundBody94((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
