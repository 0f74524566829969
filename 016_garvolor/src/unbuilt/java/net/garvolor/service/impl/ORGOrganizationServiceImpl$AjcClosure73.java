/*
 * AspectJ closure whose run calls getAllPersonIds_aroundBody72 with the service cast from args[0]
 * and the String in state slot 1, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure73 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure73(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getAllPersonIds_aroundBody72((ORGOrganizationServiceImpl) args[0],
				(String) state[1]);
	}
}
