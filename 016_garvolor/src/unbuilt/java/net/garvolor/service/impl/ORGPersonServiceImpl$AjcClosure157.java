/*
 * Resumes saveToAllUsersMongo for around advice with the person from captured state slot 1 and the
 * tenant id from slot 2; null is returned since the body yields no value.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure157 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure157(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		ORGPerson person = (ORGPerson)state[1];
		String tenantId = (String)state[2];
		ORGPersonServiceImpl.saveToAllUsersMongo_aroundBody156(service, person, tenantId);
		return null;
	}
}
