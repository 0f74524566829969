/*
 * Lets around advice go on with getPersonIdByParentID. Its run method targets args[0], passes
 * state[1] as the parent ID and returns the IDs.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure53 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure53(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).getPersonIdByParentID((String) state[1]);
	}
}
