/*
 * Resumes saveOrUpdate_aroundBody142 for around advice, passing the person, its extension, the
 * parent and the join point from captured state slots 1 to 4.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure143 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure143(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		// Each slot is cast to a fixed type, so a state array laid out in another order fails here
		// with a ClassCastException.
		ORGPerson person = (ORGPerson)state[1];
		ORGPersonExt personExt = (ORGPersonExt)state[2];
		ORGBase parent = (ORGBase)state[3];
		JoinPoint joinPoint = (JoinPoint)state[4];
		return ORGPersonServiceImpl.saveOrUpdate_aroundBody142(service, person, personExt, parent, joinPoint);
	}
}
