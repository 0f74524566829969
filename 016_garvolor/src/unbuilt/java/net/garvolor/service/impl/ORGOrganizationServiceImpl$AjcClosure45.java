/*
 * AspectJ closure whose run hands the String array in state slot 1, with the service from args[0],
 * to saveOrder_aroundBody44 and returns its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure45 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure45(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.saveOrder_aroundBody44((ORGOrganizationServiceImpl) args[0],
				(String[]) state[1]);
	}
}
