/*
 * Resumes modifyPassword for around advice, taking the person id and new password from captured
 * state slots 1 and 2 and returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure119 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure119(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String personId = (String)state[1];
		String newPassword = (String)state[2];
		return ORGPersonServiceImpl.modifyPassword_aroundBody118(service, personId, newPassword);
	}
}
