/*
 * Lets the transaction aspect run getTabIndexRecursiveUp's body, with the target from run's
 * arguments and the StringBuilder and ORGBase from the captured state; the body returns nothing,
 * so this returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure89 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure89(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPositionServiceImpl.getTabIndexRecursiveUp_aroundBody88((ORGPositionServiceImpl) args[0],
				(StringBuilder) state[1], (ORGBase) state[2]);
		return null;
	}
}
