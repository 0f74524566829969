/*
 * AspectJ closure for getTree4Person: run casts args[0] to the service and forwards three Strings
 * from state slots 1 to 3, returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure71 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure71(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getTree4Person_aroundBody70((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2], (String) state[3]);
	}
}
