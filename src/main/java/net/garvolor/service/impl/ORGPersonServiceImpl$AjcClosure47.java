/*
 * Lets around advice proceed into findAllByParentID_aroundBody46: a String, a boolean, another
 * String and two ints come from state slots 1 to 5, with the primitives unboxed through
 * Conversions.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure47 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure47(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByParentID_aroundBody46((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2]), (String)state[3], Conversions.intValue(state[4]), Conversions.intValue(state[5]));
	}

}
