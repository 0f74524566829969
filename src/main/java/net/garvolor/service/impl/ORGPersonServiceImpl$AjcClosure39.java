/*
 * Lets around advice proceed into findAllByNameLike_aroundBody38: the boolean comes first at
 * state[1], then the String, then two ints unboxed by Conversions.intValue, so the captured order
 * must match this call.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure39 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure39(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByNameLike_aroundBody38((ORGPersonServiceImpl)args[0], Conversions.booleanValue(state[1]),(String)state[2],Conversions.intValue(state[3]),Conversions.intValue(state[4]));
	}

}
