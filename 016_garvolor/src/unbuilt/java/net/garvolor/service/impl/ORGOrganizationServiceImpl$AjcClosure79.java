/*
 * AspectJ closure whose run calls getAll_aroundBody78 with the service cast from args[0] and two
 * Strings from state slots 1 and 2, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure79 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure79(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getAll_aroundBody78((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2]);
	}
}
