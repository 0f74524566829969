/*
 * Lets around advice proceed into getParentGuidRecursiveUp_aroundBody170: run takes the service
 * from args[0] and the StringBuilder and ORGBase from the state captured at construction, then
 * returns null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure171 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure171(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ORGPersonServiceImpl.getParentGuidRecursiveUp_aroundBody170((ORGPersonServiceImpl)args[0], (StringBuilder)state[1], (ORGBase)state[2]);
		return null;
	}

}
