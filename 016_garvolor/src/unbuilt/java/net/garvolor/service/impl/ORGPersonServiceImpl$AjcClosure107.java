/*
 * Resumes getTenantManagers, which takes no parameters, so run reads only the service from its
 * arguments and never touches the captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure107 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure107(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		return ORGPersonServiceImpl.getTenantManagers_aroundBody106(service);
	}
}
