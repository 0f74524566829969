/*
 * AspectJ closure: run passes the service from args[0] and two Strings from state slots 1 and 2 to
 * treeSearch_aroundBody30, returning whatever that body returns.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure31 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure31(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.treeSearch_aroundBody30((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2]);
	}
}
