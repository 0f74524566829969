/*
 * AspectJ closure whose run calls getBureau_aroundBody54 with the service cast from args[0] and
 * the String held in state slot 1, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure55 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure55(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getBureau_aroundBody54((ORGOrganizationServiceImpl) args[0],
				(String) state[1]);
	}
}
