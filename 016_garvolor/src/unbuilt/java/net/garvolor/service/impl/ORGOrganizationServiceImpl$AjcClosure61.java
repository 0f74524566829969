/*
 * AspectJ closure whose run calls recursionDownOrgUnit_aroundBody60 with the service from args[0]
 * and the String in state slot 1, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure61 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure61(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.recursionDownOrgUnit_aroundBody60((ORGOrganizationServiceImpl) args[0],
				(String) state[1]);
	}
}
