package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPositionServiceImpl$AjcClosure87 extends AroundClosure {

	public ORGPositionServiceImpl$AjcClosure87(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		// Boxes the boolean because the aspect passes results back as Object.
		return Conversions.booleanObject(ORGPositionServiceImpl.existsByPersonID_aroundBody86(
				(ORGPositionServiceImpl) args[0], (String) state[1]));
	}
}
