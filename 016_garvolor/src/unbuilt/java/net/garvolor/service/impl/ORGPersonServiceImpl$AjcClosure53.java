/*
 * Lets around advice proceed into findByDisabledAndDeletedAndGuidPathLike_aroundBody52 with the
 * service from args[0], a String and a boolean unboxed from state[2]; the result is returned as
 * is.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure53 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure53(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findByDisabledAndDeletedAndGuidPathLike_aroundBody52((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2]));
	}

}
