/*
 * AspectJ closure for getAllPersonsByDisabledAndNameOrDuty: run passes the service from args[0]
 * and state slots 1 to 3 as String, Boolean and String, returning the result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure81 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure81(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getAllPersonsByDisabledAndNameOrDuty_aroundBody80(
				(ORGOrganizationServiceImpl) args[0], (String) state[1], (Boolean) state[2], (String) state[3]);
	}
}
