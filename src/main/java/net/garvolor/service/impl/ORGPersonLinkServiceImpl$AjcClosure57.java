/*
 * Lets around advice go on with findByNameLike. Its run method targets args[0], passes state[1] as
 * the name fragment and returns the matching links.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure57 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure57(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).findByNameLike((String) state[1]);
	}
}
