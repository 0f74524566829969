/*
 * Lets around advice go on with deleteByPersonID. Its run method targets args[0], passes state[1]
 * as the person ID and returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure23 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure23(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		((ORGPersonLinkServiceImpl) args[0]).deleteByPersonID((String) state[1]);
		return null;
	}
}
