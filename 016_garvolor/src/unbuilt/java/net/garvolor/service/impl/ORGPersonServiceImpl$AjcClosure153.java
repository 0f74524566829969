/*
 * Resumes saveProperties_aroundBody152 for around advice with the person id, properties string and
 * join point read from captured state slots 1 to 3, returning whatever the body returns.
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure153 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure153(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		String properties = (String)state[2];
		JoinPoint joinPoint = (JoinPoint)state[3];
		return ORGPersonServiceImpl.saveProperties_aroundBody152(service, personId, properties, joinPoint);
	}
}
