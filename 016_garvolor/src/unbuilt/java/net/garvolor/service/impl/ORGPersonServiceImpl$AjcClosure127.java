/*
 * Resumes remove for the person ids in captured state slot 1; because the body yields no value,
 * run hands back null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure127 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure127(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		ORGPersonServiceImpl.remove_aroundBody126(service, personIds);
		return null;
	}
}
