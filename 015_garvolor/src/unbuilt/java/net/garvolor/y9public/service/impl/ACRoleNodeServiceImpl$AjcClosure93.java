/*
 * Lets around advice proceed with the full org-unit listing variant, passing the target from
 * args[0] and the org-unit string from state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure93 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure93(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		return ACRoleNodeServiceImpl.listAllByOrgUnitIDWithoutNegative_aroundBody92((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
