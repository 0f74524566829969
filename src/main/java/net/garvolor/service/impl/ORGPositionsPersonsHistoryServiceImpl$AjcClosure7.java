/*
 * Runs findByPositionIdAndPersonId's body inside the transaction, reading the position id and
 * person id from state slots one and two. It returns the list as Object.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionsPersonsHistoryServiceImpl$AjcClosure7 extends AroundClosure {
	public ORGPositionsPersonsHistoryServiceImpl$AjcClosure7(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPositionsPersonsHistoryServiceImpl.findByPositionIdAndPersonId_aroundBody6(
				(ORGPositionsPersonsHistoryServiceImpl) args[0], (String) state[1], (String) state[2]);
	}
}
