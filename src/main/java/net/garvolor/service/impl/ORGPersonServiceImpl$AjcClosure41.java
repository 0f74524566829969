/*
 * Lets around advice proceed into findAllByParentID_aroundBody40: a List from state[1], a boolean
 * unboxed from state[2] and two ints unboxed from state[3] and state[4] follow the service from
 * args[0].
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure41 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure41(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllByParentID_aroundBody40((ORGPersonServiceImpl)args[0], (List)state[1], Conversions.booleanValue(state[2]), Conversions.intValue(state[3]), Conversions.intValue(state[4]));
	}

}
