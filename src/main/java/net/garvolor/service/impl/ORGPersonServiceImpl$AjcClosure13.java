/*
 * Resumes authenticate6 for around advice, passing the tenant short name, login name, password and
 * option from captured state slots 1 to 4 and returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure13 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure13(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String tenantShortName = (String)state[1];
		String loginName = (String)state[2];
		String password = (String)state[3];
		String option = (String)state[4];
		return ORGPersonServiceImpl.authenticate6_aroundBody12(service, tenantShortName, loginName, password, option);
	}
}
