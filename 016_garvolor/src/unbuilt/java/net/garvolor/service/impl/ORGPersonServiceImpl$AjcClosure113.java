/*
 * Resumes getTenantManagersByNameLike for around advice with the name, page and rows taken from
 * captured state slots 1 to 3, in that order.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure113 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure113(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String name = (String)state[1];
		// Page and rows sit boxed in the Object state array and are unboxed to int here.
		int page = Conversions.intValue(state[2]);
		int rows = Conversions.intValue(state[3]);
		return ORGPersonServiceImpl.getTenantManagersByNameLike_aroundBody112(service, name, page, rows);
	}
}
