/*
 * Lets around advice proceed into findCountByDisabledAndDeletedAndGuidPathLike_aroundBody68: the
 * String and unboxed boolean come from state, and the long count is boxed with
 * Conversions.longObject for run's Object return.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure69 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure69(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return Conversions.longObject(ORGPersonServiceImpl.findCountByDisabledAndDeletedAndGuidPathLike_aroundBody68((ORGPersonServiceImpl)args[0], (String)state[1], Conversions.booleanValue(state[2])));
	}

}
