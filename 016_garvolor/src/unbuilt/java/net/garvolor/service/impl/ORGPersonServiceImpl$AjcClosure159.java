/*
 * Resumes search for around advice, passing the query string from captured state slot 1 and
 * returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure159 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure159(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String query = (String)state[1];
		return ORGPersonServiceImpl.search_aroundBody158(service, query);
	}
}
