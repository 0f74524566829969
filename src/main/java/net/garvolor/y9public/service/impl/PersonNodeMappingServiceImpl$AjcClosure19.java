/*
 * Lets the transaction aspect run delete for an entity: run takes the service from its own index 0
 * and the mapping from captured slot 1, and returns null because delete returns nothing.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.PersonNodeMapping;

import org.aspectj.runtime.internal.AroundClosure;

public class PersonNodeMappingServiceImpl$AjcClosure19 extends AroundClosure {
    public PersonNodeMappingServiceImpl$AjcClosure19(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonNodeMappingServiceImpl.delete_aroundBody18((PersonNodeMappingServiceImpl)args[0], (PersonNodeMapping)state[1]);
        return null;
    }
}
