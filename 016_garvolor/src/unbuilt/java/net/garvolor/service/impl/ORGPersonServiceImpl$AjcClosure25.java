/*
 * Lets around advice proceed into delete_aroundBody24 with the service from args[0] and the String
 * and JoinPoint from captured state; run returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure25 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure25(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.delete_aroundBody24((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
		return null;
    }
}
