/*
 * Lets around advice proceed into authenticate_aroundBody2 with the service from args[0] and two
 * Strings from state; its result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure3 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.authenticate_aroundBody2((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]);
	}
}
