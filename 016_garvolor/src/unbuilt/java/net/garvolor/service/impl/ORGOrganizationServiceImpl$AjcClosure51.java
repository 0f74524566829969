/*
 * AspectJ closure for recursionParentOrgUnitIDs: run calls the body with the service from args[0],
 * the raw List in state slot 1 and the String in slot 2, returning null.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure51 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure51(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGOrganizationServiceImpl.recursionParentOrgUnitIDs_aroundBody50((ORGOrganizationServiceImpl) args[0],
				(List) state[1], (String) state[2]);
		return null;
	}
}
