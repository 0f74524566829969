/*
 * AspectJ closure whose run calls getListByType_aroundBody74 with the service cast from args[0]
 * and the Integer in state slot 1, returning its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure75 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure75(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getListByType_aroundBody74((ORGOrganizationServiceImpl) args[0],
				(Integer) state[1]);
	}
}
