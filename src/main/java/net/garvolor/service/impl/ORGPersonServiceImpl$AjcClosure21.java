/*
 * Lets around advice proceed into checkLoginName_aroundBody20 with two Strings from state; the
 * boolean result is boxed with Conversions.booleanObject so that run can return it as an Object.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure21 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure21(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return Conversions.booleanObject(ORGPersonServiceImpl.checkLoginName_aroundBody20((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]));
	}
}
