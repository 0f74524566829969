/*
 * Resumes updatePersonRoleIds_aroundBody164 for around advice using the person id array in
 * captured state slot 1; null is returned since the body yields no value.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure165 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure165(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		ORGPersonServiceImpl.updatePersonRoleIds_aroundBody164(service, personIds);
		return null;
	}
}
