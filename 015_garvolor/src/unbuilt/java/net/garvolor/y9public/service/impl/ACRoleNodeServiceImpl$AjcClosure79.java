/*
 * Lets around advice proceed with the org-unit listing, passing the target from args[0] and the
 * single string from state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure79 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure79(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		// Slot 0 of state is not read here.
		return ACRoleNodeServiceImpl.listAllByOrgUnitID2_aroundBody78((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
