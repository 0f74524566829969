/*
 * Lets around advice proceed into findByNameLike_aroundBody58, the two-String variant, with both
 * Strings taken from state slots 1 and 2; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure59 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure59(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByNameLike_aroundBody58((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]);
	}
}
