/*
 * AspectJ closure whose run invokes getAllPersonsByDisabledAndName_aroundBody26 on the service
 * cast from args[0], passing state slots 1 to 3 as String, Boolean and String.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGOrganizationServiceImpl$AjcClosure27 extends AroundClosure {
	public ORGOrganizationServiceImpl$AjcClosure27(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGOrganizationServiceImpl.getAllPersonsByDisabledAndName_aroundBody26(
				(ORGOrganizationServiceImpl) args[0], (String) state[1], (Boolean) state[2], (String) state[3]);
	}
}
