/*
 * AspectJ closure for the three-String treeSearch body: run casts args[0] to the service and
 * passes state slots 1 to 3, each cast to String, to treeSearch_aroundBody34.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure35 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure35(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.treeSearch_aroundBody34((ORGOrganizationServiceImpl) args[0],
				(String) state[1], (String) state[2], (String) state[3]);
	}
}
