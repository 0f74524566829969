/*
 * Lets around advice proceed into deletebyID_aroundBody28, passing the service from args[0] and
 * the String and JoinPoint from captured state; run returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure29 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure29(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.deletebyID_aroundBody28((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
		return null;
	}
}
