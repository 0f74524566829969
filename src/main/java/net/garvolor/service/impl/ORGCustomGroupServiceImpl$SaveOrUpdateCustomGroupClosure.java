/*
 * An AspectJ around closure that rebuilds all four arguments of saveOrUpdateCustomGroup from its
 * captured state and runs the call on a target service.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGCustomGroupServiceImpl$SaveOrUpdateCustomGroupClosure
extends AroundClosure {
    public ORGCustomGroupServiceImpl$SaveOrUpdateCustomGroupClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGCustomGroupServiceImpl service = (ORGCustomGroupServiceImpl)args[0];
        // The state slots 1 to 4 follow the method's parameter order: the owner, the member ids,
        // the group id and the group name.
        String personId = (String)state[1];
        String personIds = (String)state[2];
        String groupId = (String)state[3];
        String groupName = (String)state[4];
        return service.saveOrUpdateCustomGroup(personId, personIds, groupId, groupName);
    }
}
