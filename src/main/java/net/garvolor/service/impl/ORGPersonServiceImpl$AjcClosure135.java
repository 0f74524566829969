/*
 * Resumes resetPassword_aroundBody134 for around advice, forwarding the captured person id and the
 * join point held in state slot 2, then returning null.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure135 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure135(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		JoinPoint joinPoint = (JoinPoint)state[2];
		ORGPersonServiceImpl.resetPassword_aroundBody134(service, personId, joinPoint);
		return null;
	}
}
