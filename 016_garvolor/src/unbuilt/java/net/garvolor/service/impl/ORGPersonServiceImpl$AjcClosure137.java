/*
 * Resumes resetPassword_aroundBody136 for around advice, forwarding the captured person id and the
 * join point held in state slot 2 to the body, then returning null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure137 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure137(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		JoinPoint joinPoint = (JoinPoint)state[2];
		ORGPersonServiceImpl.resetPassword_aroundBody136(service, personId, joinPoint);
		return null;
	}
}
