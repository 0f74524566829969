/*
 * Lets around advice go on with getAllPersonIds. Its run method targets args[0], passes state[1]
 * as the parent ID and returns the ID list.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure49 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure49(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).getAllPersonIds((String) state[1]);
	}
}
