/*
 * Lets the transaction aspect run delete by id: run takes the service from its own index 0 and the
 * id string from captured slot 1, then returns null.
 */
package net.garvolor.y9public.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure21 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure21(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonNodeMappingServiceImpl.delete_aroundBody20((PersonNodeMappingServiceImpl)args[0], (String)state[1]);
        return null;
    }
}
