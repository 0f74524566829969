/*
 * Lets around advice proceed into findAllByParentID_aroundBody42: a List, a boolean, a String and
 * two ints are read from state slots 1 to 5, with the primitives unboxed through Conversions.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure43 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure43(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByParentID_aroundBody42((ORGPersonServiceImpl)args[0], (List)state[1], Conversions.booleanValue(state[2]), (String)state[3], Conversions.intValue(state[4]), Conversions.intValue(state[5]));
	}

}
