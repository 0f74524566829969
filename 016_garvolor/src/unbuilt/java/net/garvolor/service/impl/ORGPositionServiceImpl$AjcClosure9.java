/*
 * Lets the transaction aspect run findByDepartmentId's body, with the target from run's arguments
 * and the captured String, and returns its result unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure9 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure9(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPositionServiceImpl.findByDepartmentId_aroundBody8((ORGPositionServiceImpl) args[0], (String) state[1]);
	}
}
