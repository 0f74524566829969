/*
 * Resumes save_aroundBody138 for around advice with the person from captured state slot 1 and the
 * join point from slot 2, returning whatever the body returns.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure139 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure139(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		ORGPerson person = (ORGPerson)state[1];
		JoinPoint joinPoint = (JoinPoint)state[2];
		return ORGPersonServiceImpl.save_aroundBody138(service, person, joinPoint);
	}
}
