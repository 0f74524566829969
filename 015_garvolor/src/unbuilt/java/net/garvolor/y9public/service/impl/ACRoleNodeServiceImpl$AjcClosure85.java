/*
 * Lets around advice proceed with the maximum tab index lookup, passing only the target instance
 * read from args[0].
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure85 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure85(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state =super.state;
		return ACRoleNodeServiceImpl.getMaxTabIndex_aroundBody84((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0]);
	}
}
