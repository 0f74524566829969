/*
 * Resumes the paged getTenantManagers overload for around advice, passing page and rows from
 * captured state slots 1 and 2 and returning the body's result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure111 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure111(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		// The state array holds boxed values, so Conversions unboxes them to the int parameters
		// the body expects.
		int page = Conversions.intValue(state[1]);
		int rows = Conversions.intValue(state[2]);
		return ORGPersonServiceImpl.getTenantManagers_aroundBody110(service, page, rows);
	}
}
