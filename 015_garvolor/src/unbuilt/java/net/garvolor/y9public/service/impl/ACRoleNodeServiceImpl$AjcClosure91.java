/*
 * Lets around advice proceed with the org-unit listing variant, passing the target from args[0]
 * and the org-unit string held in state[1].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure91 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure91(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		return ACRoleNodeServiceImpl.listByOrgUnitIDWithoutNegative_aroundBody90((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
