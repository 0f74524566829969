/*
 * Lets around advice proceed into updatePersonByOriginalID_aroundBody178: the service is args[0],
 * and the ORGPerson, ORGPersonExt and JoinPoint are read from state slots 1 to 3 in that order;
 * run returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure179 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure179(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.updatePersonByOriginalID_aroundBody178((ORGPersonServiceImpl)args[0], (ORGPerson)state[1], (ORGPersonExt)state[2], (JoinPoint)state[3]);
		return null;
	}
}
