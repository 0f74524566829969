/*
 * AspectJ closure for getTreeNoPerson: run casts args[0] to the service and forwards four Strings
 * from state slots 1 to 4, returning what the body produces.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure59 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure59(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getTreeNoPerson_aroundBody58((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2], (String) state[3], (String) state[4]);
	}
}
