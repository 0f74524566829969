/*
 * AspectJ closure for getAllPositionsByDisabled: run casts args[0] to the service, reads a String
 * and a Boolean from state slots 1 and 2, and returns the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure25 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure25(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getAllPositionsByDisabled_aroundBody24((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (Boolean) state[2]);
	}
}
