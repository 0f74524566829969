/*
 * AspectJ closure for deleteById: run hands the service from args[0], a String and a JoinPoint
 * from state slots 1 and 2 to the body, then returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure43 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure43(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGOrganizationServiceImpl.deleteById_aroundBody42((ORGOrganizationServiceImpl) args[0], (String) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
