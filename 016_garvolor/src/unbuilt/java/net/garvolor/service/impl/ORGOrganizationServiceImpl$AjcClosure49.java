/*
 * AspectJ closure for recursionUpOrgUnitIDs: run passes the service from args[0], a raw List and a
 * String from state slots 1 and 2, then returns null.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure49 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure49(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGOrganizationServiceImpl.recursionUpOrgUnitIDs_aroundBody48((ORGOrganizationServiceImpl) args[0],
				(List) state[1], (String) state[2]);
		return null;
	}
}
