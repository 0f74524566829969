/*
 * Runs start's body inside the transaction. The position id and person id are read from state
 * slots one and two, while slot zero is ignored in favour of run's target; it returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionsPersonsHistoryServiceImpl$AjcClosure1 extends AroundClosure {
	public ORGPositionsPersonsHistoryServiceImpl$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPositionsPersonsHistoryServiceImpl.start_aroundBody0((ORGPositionsPersonsHistoryServiceImpl) args[0],
				(String) state[1], (String) state[2]);
		return null;
	}
}
