/*
 * Resumes changeDisabled for around advice with the person id from captured state slot 1 and the
 * join point from slot 2, returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure15 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure15(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		JoinPoint joinPoint = (JoinPoint)state[2];
		return ORGPersonServiceImpl.changeDisabled_aroundBody14(service, personId, joinPoint);
	}
}
