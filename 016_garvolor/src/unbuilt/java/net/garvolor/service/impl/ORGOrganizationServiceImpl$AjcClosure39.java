/*
 * AspectJ closure for remove: run passes the service from args[0], plus a String and a JoinPoint
 * from state slots 1 and 2, then returns null because the body yields nothing.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure39 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure39(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGOrganizationServiceImpl.remove_aroundBody38((ORGOrganizationServiceImpl) args[0], (String) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
