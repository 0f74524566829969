/*
 * Resumes setTenantManagers for around advice, passing the person ids held in captured state slot
 * 1.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure109 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure109(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		ORGPersonServiceImpl.setTenantManagers_aroundBody108(service, personIds);
		// The body yields no value, so null is returned to satisfy the Object return type of run.
		return null;
	}
}
