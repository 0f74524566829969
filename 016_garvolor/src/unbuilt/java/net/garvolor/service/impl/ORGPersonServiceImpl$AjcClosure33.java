/*
 * Lets around advice proceed into deletebyID4ImpOrg_aroundBody32 with the service from args[0] and
 * the String and JoinPoint from captured state; run returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure33 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure33(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.deletebyID4ImpOrg_aroundBody32((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
		return null;
	}
}
