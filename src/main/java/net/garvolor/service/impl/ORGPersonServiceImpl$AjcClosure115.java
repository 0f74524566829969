/*
 * Resumes list, which takes no parameters, so run reads only the service from its arguments and
 * ignores the captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure115 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure115(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		return ORGPersonServiceImpl.list_aroundBody114(service);
	}
}
