/*
 * Lets around advice proceed into findByNameLike_aroundBody56 with the service from args[0] and
 * one String from state; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure57 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure57(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByNameLike_aroundBody56((ORGPersonServiceImpl)args[0], (String)state[1]);
	}
}
