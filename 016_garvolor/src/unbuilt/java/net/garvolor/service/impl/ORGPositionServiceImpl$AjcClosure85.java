/*
 * Lets the transaction aspect run updatePositionRoleIdsByOrgUnitID's body. It takes the target
 * from run's arguments and the String from the captured state, and returns null because the body
 * is void.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure85 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure85(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPositionServiceImpl.updatePositionRoleIdsByOrgUnitID_aroundBody84((ORGPositionServiceImpl) args[0],
				(String) state[1]);
		return null;
	}
}
