/*
 * Lets around advice proceed into authenticate2_aroundBody4 with the service from args[0] and
 * three Strings from state slots 1 to 3; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure5 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.authenticate2_aroundBody4((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
	}
}
