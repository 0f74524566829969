/*
 * Lets around advice proceed into findByPositionID_aroundBody66 with the service from args[0] and
 * one String from state; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure67 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure67(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByPositionID_aroundBody66((ORGPersonServiceImpl)args[0], (String)state[1]);
	}
}
