/*
 * Resumes removeTenantManagers for around advice using the person ids in captured state slot 1;
 * null is returned because the body yields no value.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure131 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure131(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		ORGPersonServiceImpl.removeTenantManagers_aroundBody130(service, personIds);
		return null;
	}
}
