/*
 * Lets around advice go on with findByPersonIdAndParentID. Its run method targets args[0] and
 * passes state[1] as the person ID and state[2] as the parent ID.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure55 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure55(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).findByPersonIdAndParentID((String) state[1], (String) state[2]);
	}
}
