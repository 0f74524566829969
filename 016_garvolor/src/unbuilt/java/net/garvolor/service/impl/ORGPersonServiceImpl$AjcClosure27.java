/*
 * Lets around advice proceed into delete_aroundBody26 with the service from args[0] and the String
 * and JoinPoint from captured state; run returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure27 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure27(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.delete_aroundBody26((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
		return null;
	}
}
