/*
 * Runs save4UpdatePositionName's body inside the transaction, reading the ORGPosition from state
 * slot one and the target from run's arguments. It returns null because the body is void.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPosition;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionsPersonsHistoryServiceImpl$AjcClosure9 extends AroundClosure {
	public ORGPositionsPersonsHistoryServiceImpl$AjcClosure9(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPositionsPersonsHistoryServiceImpl.save4UpdatePositionName_aroundBody8(
				(ORGPositionsPersonsHistoryServiceImpl) args[0], (ORGPosition) state[1]);
		return null;
	}
}
