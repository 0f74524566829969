/*
 * Lets around advice proceed with the lookup by parent ID and system-name list, passing the target
 * from args[0], the string in state[1] and the raw List in state[2].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure89 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure89(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state =super.state;
		return ACRoleNodeServiceImpl.findByParentIDAndSystemNameIn_aroundBody88((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1], (java.util.List) state[2]);
	}
}
