/*
 * Runs save_aroundBody90 for the transaction aspect. The target comes from run's arguments, and
 * the ORGPosition and JoinPoint come from the captured state; the body's result is returned as is.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPosition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure91 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure91(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPositionServiceImpl.save_aroundBody90((ORGPositionServiceImpl) args[0], (ORGPosition) state[1],
				(JoinPoint) state[2]);
	}
}
