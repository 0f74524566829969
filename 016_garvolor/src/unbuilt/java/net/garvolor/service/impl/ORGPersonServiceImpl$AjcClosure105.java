/*
 * Resumes getPersonIdByParentID under around advice; the service comes from the run arguments, the
 * parent id from captured state slot 1, and the body's result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure105 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure105(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String parentId = (String)state[1];
		return ORGPersonServiceImpl.getPersonIdByParentID_aroundBody104(service, parentId);
	}
}
