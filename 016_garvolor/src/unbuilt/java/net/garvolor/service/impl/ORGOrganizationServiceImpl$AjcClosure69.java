/*
 * AspectJ closure whose run calls search_aroundBody68 with the service cast from args[0] and the
 * String in state slot 1, returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure69 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure69(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.search_aroundBody68((ORGOrganizationServiceImpl) args[0],
				(String) state[1]);
	}
}
