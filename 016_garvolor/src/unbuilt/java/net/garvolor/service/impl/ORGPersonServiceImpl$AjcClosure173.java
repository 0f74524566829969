/*
 * Lets around advice proceed into getTabIndexRecursiveUp_aroundBody172: run takes the service from
 * args[0] and the StringBuilder and ORGBase from captured state slots 1 and 2, then returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure173 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure173(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.getTabIndexRecursiveUp_aroundBody172((ORGPersonServiceImpl)args[0], (StringBuilder)state[1], (ORGBase)state[2]);
		return null;
	}

}
