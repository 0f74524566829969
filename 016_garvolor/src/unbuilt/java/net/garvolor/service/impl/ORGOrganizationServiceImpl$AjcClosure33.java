/*
 * AspectJ closure whose run forwards four Strings from state slots 1 to 4, with the service cast
 * from args[0], to deptTreeSearch_aroundBody32 and returns its value.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure33 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure33(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.deptTreeSearch_aroundBody32((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2], (String) state[3], (String) state[4]);
	}
}
