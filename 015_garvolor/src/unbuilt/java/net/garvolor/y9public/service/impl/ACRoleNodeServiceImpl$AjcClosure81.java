/*
 * Lets around advice proceed with the role search, passing the target from args[0] and the search
 * string kept in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure81 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure81(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		// Whatever the body returns is handed straight back from run as an Object.
		return ACRoleNodeServiceImpl.searchRole_aroundBody80((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
