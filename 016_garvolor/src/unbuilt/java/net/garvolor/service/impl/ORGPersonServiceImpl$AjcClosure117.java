/*
 * Resumes modifyLoginNameOrPassword for around advice: the service comes from the run arguments,
 * and the person id, login name and password come from captured state slots 1 to 3, in that order.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure117 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure117(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		String loginName = (String)state[2];
		String password = (String)state[3];
		return ORGPersonServiceImpl.modifyLoginNameOrPassword_aroundBody116(service, personId, loginName, password);
	}
}
