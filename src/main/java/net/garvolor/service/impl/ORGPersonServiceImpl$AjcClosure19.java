/*
 * Lets around advice proceed into checkEmail_aroundBody18 with two Strings from state; the boolean
 * result is boxed with Conversions.booleanObject so that run can return it as an Object.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure19 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure19(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return Conversions.booleanObject(ORGPersonServiceImpl.checkEmail_aroundBody18((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]));
	}
}
