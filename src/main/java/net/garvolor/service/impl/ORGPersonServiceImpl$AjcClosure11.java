/*
 * Resumes authenticate5 for around advice, passing the tenant short name, login name and password
 * from captured state slots 1 to 3 and returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure11 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure11(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String tenantShortName = (String)state[1];
		String loginName = (String)state[2];
		String password = (String)state[3];
		return ORGPersonServiceImpl.authenticate5_aroundBody10(service, tenantShortName, loginName, password);
	}
}
