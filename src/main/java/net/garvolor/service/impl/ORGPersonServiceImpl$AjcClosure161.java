/*
 * Resumes updatePersonRoleIds_aroundBody160 for around advice with the person from captured state
 * slot 1 and the join point from slot 2, returning null because the body yields no value.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure161 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure161(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		ORGPerson person = (ORGPerson)state[1];
		JoinPoint joinPoint = (JoinPoint)state[2];
		ORGPersonServiceImpl.updatePersonRoleIds_aroundBody160(service, person, joinPoint);
		return null;
	}
}
