/*
 * Lets around advice continue into addPersons: run takes the service from slot 0 of its argument
 * array and the person ids and parent id from captured state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure1 extends AroundClosure { 

	public ORGPersonServiceImpl$AjcClosure1(Object[] args) { 
		super(args); 
	}

	public Object run(Object[] args) { 
		// Slot 0 of the captured state is not read here; the service instance comes from the run
		// arguments instead.
		Object[] state = super.state; 
		ORGPersonServiceImpl service = (ORGPersonServiceImpl)args[0];
		String[] personIds = (String[])state[1];
		String parentId = (String)state[2];
		return ORGPersonServiceImpl.addPersons_aroundBody0(service, personIds, parentId);
	}
}
