/*
 * Lets around advice proceed with the lookup by dn and type, passing the target from args[0] and
 * the two strings from state slots 1 and 2.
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
		return ACRoleNodeServiceImpl.findByDnAndType_aroundBody86((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1], (java.lang.String) state[2]);
	}
}
