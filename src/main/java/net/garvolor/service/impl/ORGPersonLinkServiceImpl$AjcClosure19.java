/*
 * Lets around advice go on with findByParentID. Its run method casts args[0] to the service,
 * passes state[1] as the parent ID and returns the list.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure19 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure19(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).findByParentID((String) state[1]);
	}
}
