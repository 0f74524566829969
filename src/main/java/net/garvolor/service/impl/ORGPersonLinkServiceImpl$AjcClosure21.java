/*
 * Lets around advice go on with findByParentIDAndDisabled. Its run method targets args[0], passes
 * state[1] as the parent ID and unboxes state[2] with Conversions.booleanValue into the disabled
 * flag.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonLinkServiceImpl$AjcClosure21 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure21(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		return ((ORGPersonLinkServiceImpl) args[0]).findByParentIDAndDisabled((String) state[1], Conversions.booleanValue(state[2]));
	}
}
