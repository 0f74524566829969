/*
 * Lets around advice go on with deletebyId. Its run method targets args[0], passes state[1] as the
 * link ID and returns null.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure27 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure27(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		((ORGPersonLinkServiceImpl) args[0]).deletebyId((String) state[1]);
		return null;
	}
}
