/*
 * Resumes getDnRecursiveUp for around advice with the StringBuilder and org from captured state
 * slots 1 and 2, then returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure169 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure169(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		// The builder is passed by reference, so whatever the body appends is visible to any
		// holder of the same builder.
		StringBuilder result = (StringBuilder)state[1];
		ORGBase org = (ORGBase)state[2];
		ORGPersonServiceImpl.getDnRecursiveUp_aroundBody168(service, result, org);
		return null;
	}
}
