/*
 * Resumes the intercepted query by name, type and excluded parent list when AspectJ around advice
 * proceeds, using the arguments held in the closure state.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRoleNodeServiceImpl$AjcClosure75 extends AroundClosure {
	public ACRoleNodeServiceImpl$AjcClosure75(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = super.state;
		// The cast order must match the slot order of the state array. state[4] and state[5] pass
		// through Conversions.intValue to become ints.
		return ACRoleNodeServiceImpl.findByNameAndTypeAndParentIDNotIn_aroundBody74((net.garvolor.y9public.service.impl.ACRoleNodeServiceImpl) args[0], (java.lang.String) state[1], (java.lang.String) state[2], (java.util.List) state[3], Conversions.intValue(state[4]), Conversions.intValue(state[5]), (java.lang.String) state[6]);
	}
}
