/*
 * Runs end's body inside the transaction, reading the position id and person id from state slots
 * one and two. The target comes from run's arguments, and it returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionsPersonsHistoryServiceImpl$AjcClosure3 extends AroundClosure {
	public ORGPositionsPersonsHistoryServiceImpl$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPositionsPersonsHistoryServiceImpl.end_aroundBody2((ORGPositionsPersonsHistoryServiceImpl) args[0],
				(String) state[1], (String) state[2]);
		return null;
	}
}
