/*
 * AspectJ closure for getSyncMap: run passes the service from args[0], two Strings from state
 * slots 1 and 2 and an Integer from slot 3, returning the result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure77 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure77(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getSyncMap_aroundBody76((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2], (Integer) state[3]);
	}
}
