/*
 * AspectJ closure for createOrganization: run casts args[0] to the service and state slot 1 to
 * ORGOrganization, passes both to the body, and returns its result.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGOrganization;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure63 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure63(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.createOrganization_aroundBody62((ORGOrganizationServiceImpl) args[0],
				(ORGOrganization) state[1]);
	}
}
