/*
 * Resumes getPersonByMobile for around advice, taking the service from the run arguments and the
 * mobile number from slot 1 of the captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure103 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure103(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String mobile = (String)state[1];
		return ORGPersonServiceImpl.getPersonByMobile_aroundBody102(service, mobile);
	}
}
