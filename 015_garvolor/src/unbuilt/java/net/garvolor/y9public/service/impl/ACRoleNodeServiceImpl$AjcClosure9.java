/*
 * Lets around advice proceed with the tree search, passing the target from args[0] and the search
 * string from state[1] to the body method.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure9 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure9(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		return ACRoleNodeServiceImpl.treeSearch_aroundBody8((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1]);
	}
}
