/*
 * Passes the captured name, system name, type, excluded parent list, two ints and a string to the
 * query body when AspectJ around advice proceeds.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure77 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure77(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		// The list sits in slot 4 and the ints in slots 5 and 6, one further along than in the
		// variants without the extra name.
		return ACRoleNodeServiceImpl.findByNameAndSystemCnNameAndTypeAndParentIDNotIn_aroundBody76((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1], (java.lang.String) state[2], (java.lang.String) state[3], (java.util.List) state[4], Conversions.intValue(state[5]), Conversions.intValue(state[6]), (java.lang.String) state[7]);
	}
}
