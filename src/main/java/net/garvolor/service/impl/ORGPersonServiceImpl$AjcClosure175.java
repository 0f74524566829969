/*
 * Lets around advice proceed into savePerson_aroundBody174: the service comes from args[0], while
 * the ORGPerson and JoinPoint come from the state given to the constructor; run returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure175 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure175(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.savePerson_aroundBody174((ORGPersonServiceImpl)args[0], (ORGPerson)state[1], (JoinPoint)state[2]);
		return null;
	}

}
