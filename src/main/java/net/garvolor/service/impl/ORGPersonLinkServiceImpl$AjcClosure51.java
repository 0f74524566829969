/*
 * Lets around advice go on with getPersonByParentID. Its run method targets args[0], passes
 * state[1] as the parent ID and returns the persons.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure51 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure51(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).getPersonByParentID((String) state[1]);
	}
}
