/*
 * Runs findByPersonId's body inside the transaction, reading the person id from state slot one. It
 * returns the repository list as Object for the aspect to hand back.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionsPersonsHistoryServiceImpl$AjcClosure5 extends AroundClosure {
	public ORGPositionsPersonsHistoryServiceImpl$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPositionsPersonsHistoryServiceImpl.findByPersonId_aroundBody4((ORGPositionsPersonsHistoryServiceImpl) args[0],
				(String) state[1]);
	}
}
