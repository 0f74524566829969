/*
 * Resumes the intercepted query with a system name, type, excluded parent list, two ints and a
 * string when AspectJ around advice proceeds.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure73 extends AroundClosure {
	/**
	 * The superclass constructor keeps these arguments as the state array that run later reads by
	 * index.
	 */
	public ACRoleNodeServiceImpl$AjcClosure73(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		// The target instance comes from args[0]. Slots 4 and 5 are unboxed, so a stored Integer
		// 10 arrives as int 10.
		return ACRoleNodeServiceImpl.findBySystemCnNameAndTypeAndParentIDNotIn_aroundBody72((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1], (java.lang.String) state[2], (java.util.List) state[3], Conversions.intValue(state[4]), Conversions.intValue(state[5]), (java.lang.String) state[6]);
	}
}
