/*
 * Resumes removeToAllUsers for the person id in captured state slot 1; the body returns nothing,
 * so run returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure133 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure133(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		ORGPersonServiceImpl.removeToAllUsers_aroundBody132(service, personId);
		return null;
	}
}
