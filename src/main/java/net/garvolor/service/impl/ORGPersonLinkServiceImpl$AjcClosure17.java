/*
 * Holds a deferred getParentGuidRecursiveUp call for around advice. Its run method takes the
 * service from args[0] and the StringBuilder and ORGBase from state[1] and state[2], then returns
 * null.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGBase;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonLinkServiceImpl$AjcClosure17 extends AroundClosure {
	public ORGPersonLinkServiceImpl$AjcClosure17(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = super.state;
		((ORGPersonLinkServiceImpl) args[0]).getParentGuidRecursiveUp((StringBuilder) state[1], (ORGBase) state[2]);
		return null;
	}
}
