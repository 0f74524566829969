/*
 * Lets the transaction aspect run save: run takes the service from its own index 0 and the mapping
 * from captured slot 1, and returns null because save returns nothing.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.PersonNodeMapping;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure17 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure17(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonNodeMappingServiceImpl.save_aroundBody16((PersonNodeMappingServiceImpl)args[0], (PersonNodeMapping)state[1]);
        return null;
    }
}
