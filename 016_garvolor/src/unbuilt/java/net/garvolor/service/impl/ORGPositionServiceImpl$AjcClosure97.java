/*
 * Runs changeDisabled_aroundBody96 for the transaction aspect, with the target from run's
 * arguments and the captured String and JoinPoint, and returns the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure97 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure97(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPositionServiceImpl.changeDisabled_aroundBody96((ORGPositionServiceImpl) args[0], (String) state[1],
				(JoinPoint) state[2]);
	}
}
