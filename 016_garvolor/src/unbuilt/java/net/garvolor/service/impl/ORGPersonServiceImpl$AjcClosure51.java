/*
 * Lets around advice proceed into findAllPersonsCount_aroundBody50: state[2] is unboxed with
 * Conversions.booleanValue, and the long result is boxed with Conversions.longObject because run
 * must return an Object.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure51 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure51(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return Conversions.longObject(ORGPersonServiceImpl.findAllPersonsCount_aroundBody50((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2])));
	}

}
