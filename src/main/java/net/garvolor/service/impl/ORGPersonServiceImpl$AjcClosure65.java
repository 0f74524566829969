/*
 * Lets around advice proceed into findByParentIDAndDisabledAndName_aroundBody64, passing a String,
 * a boolean unboxed from state[2] and a second String, after the service from args[0].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure65 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure65(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByParentIDAndDisabledAndName_aroundBody64((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2]), (String)state[3]);
	}
}
