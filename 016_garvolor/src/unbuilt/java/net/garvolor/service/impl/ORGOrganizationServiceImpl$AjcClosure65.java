/*
 * AspectJ closure whose run calls getMaxTabIndex_aroundBody64 with just the service cast from
 * args[0], since that body takes no other argument, and returns its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure65 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure65(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getMaxTabIndex_aroundBody64((ORGOrganizationServiceImpl) args[0]);
	}
}
