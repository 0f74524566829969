/*
 * Lets around advice proceed into changeDisabled_aroundBody16 with the service from args[0] and
 * the String and JoinPoint from state; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure17 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure17(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.changeDisabled_aroundBody16((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
	}
}
