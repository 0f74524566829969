/*
 * Lets around advice proceed into createPerson_aroundBody22 with the service from args[0] and the
 * ORGPerson and ORGBase from captured state; the result is returned unchanged.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure23 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure23(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.createPerson_aroundBody22((ORGPersonServiceImpl)args[0], (ORGPerson)state[1], (ORGBase)state[2]);
	}
}
