/*
 * Resumes updatePersonRoleIdsByOrgUnitID for around advice with the org unit id from captured
 * state slot 1, returning null since the body yields no value.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure167 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure167(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String orgUnitId = (String)state[1];
		ORGPersonServiceImpl.updatePersonRoleIdsByOrgUnitID_aroundBody166(service, orgUnitId);
		return null;
	}
}
