/*
 * Lets around advice proceed into findAllPersons_aroundBody48, passing only the service from
 * args[0]; no captured state values reach the call.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure49 extends AroundClosure {
	public ORGPersonServiceImpl$AjcClosure49(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		return ORGPersonServiceImpl.findAllPersons_aroundBody48((ORGPersonServiceImpl)args[0]);
	}

}
