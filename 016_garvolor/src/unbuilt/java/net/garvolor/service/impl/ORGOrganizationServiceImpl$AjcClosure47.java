/*
 * AspectJ closure for sync: run passes the service from args[0], three Strings from state slots 1
 * to 3 and an Integer from slot 4, returning the result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure47 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure47(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.sync_aroundBody46((ORGOrganizationServiceImpl) args[0], (String) state[1],
				(String) state[2], (String) state[3], (Integer) state[4]);
	}
}
