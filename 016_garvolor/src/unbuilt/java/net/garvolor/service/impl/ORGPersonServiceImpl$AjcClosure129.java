/*
 * Resumes removeByParentID with the parent id from captured state slot 1 and returns null, since
 * the body yields no value.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure129 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure129(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String parentId = (String)state[1];
		ORGPersonServiceImpl.removeByParentID_aroundBody128(service, parentId);
		return null;
	}
}
