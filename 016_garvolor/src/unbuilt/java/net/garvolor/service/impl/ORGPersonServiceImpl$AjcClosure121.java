/*
 * Resumes order for around advice with the captured person id and order value arrays, passed on in
 * their slot order with the ids first.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure121 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure121(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		String[] orderValues = (String[])state[2];
		return ORGPersonServiceImpl.order_aroundBody120(service, personIds, orderValues);
	}
}
