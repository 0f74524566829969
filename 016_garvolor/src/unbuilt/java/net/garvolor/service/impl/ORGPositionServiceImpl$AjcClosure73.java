/*
 * Lets AspectJ advice run search_aroundBody72 with the query string kept at state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPositionServiceImpl$AjcClosure73 extends AroundClosure {
    public ORGPositionServiceImpl$AjcClosure73(Object[] args) {
        super(args);

    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ORGPositionServiceImpl target = (ORGPositionServiceImpl) args[0];
        String query = (String) state[1];
        // The search result is returned as Object for the advice to pass on.
        return ORGPositionServiceImpl.search_aroundBody72(target, query);
    }
}
