/*
 * AspectJ closure whose run calls getOrgUnitParent_aroundBody66 with the service cast from args[0]
 * and the String in state slot 1, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure67 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure67(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getOrgUnitParent_aroundBody66((ORGOrganizationServiceImpl) args[0],
				(String) state[1]);
	}
}
