/*
 * Lets around advice proceed into findByParentIDAndDisabled_aroundBody62 with the service from
 * args[0], a String from state[1] and a boolean unboxed from state[2] through
 * Conversions.booleanValue.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure63 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure63(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByParentIDAndDisabled_aroundBody62((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2]));
	}
}
