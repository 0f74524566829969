/*
 * Lets around advice proceed with the lookup of nodes whose parent is null, passing only the
 * target instance read from args[0].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure83 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure83(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state =super.state;
		return ACRoleNodeServiceImpl.findByParentIDIsNull_aroundBody82((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0]);
	}
}
