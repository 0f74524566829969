/*
 * Lets around advice proceed into findAllByParentID_aroundBody44, which takes a single String
 * instead of a List at state[1], followed by an unboxed boolean and two unboxed ints.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure45 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure45(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByParentID_aroundBody44((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2]), Conversions.intValue(state[3]), Conversions.intValue(state[4]));
	}

}
