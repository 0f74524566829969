/*
 * AspectJ closure whose run calls getTree_aroundBody28 for the service taken from args[0],
 * forwarding three Strings from state slots 1, 2 and 3 and returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure29 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure29(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getTree_aroundBody28((ORGOrganizationServiceImpl) args[0], (String) state[1],
				(String) state[2], (String) state[3]);
	}
}
