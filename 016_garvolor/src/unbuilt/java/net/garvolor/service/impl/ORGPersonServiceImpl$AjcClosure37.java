/*
 * Lets around advice proceed into findAllByDuty_aroundBody36 with the service from args[0] and one
 * String from state; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure37 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure37(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByDuty_aroundBody36((ORGPersonServiceImpl)args[0], (String)state[1]);
	}

}
