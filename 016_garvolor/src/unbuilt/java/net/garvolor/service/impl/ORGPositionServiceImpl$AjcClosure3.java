/*
 * Lets AspectJ advice run createPositionByPerson_aroundBody2 with the person stored in state[1].
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure3 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure3(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        ORGPerson person = (ORGPerson) state[1];
        ORGPositionServiceImpl.createPositionByPerson_aroundBody2(target, person);
        // The body returns nothing, so run yields null to satisfy its Object return type.
        return null;
    }
}
