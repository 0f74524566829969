/*
 * Lets around advice resume a sync call: the constructor stores the captured values, and run
 * unpacks them and invokes the static sync body.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the original sync body. */
public class ORGOrganizationServiceImpl$AjcClosure41 extends AroundClosure {
    public ORGOrganizationServiceImpl$AjcClosure41(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        // The service comes from run's argument array, but the four sync arguments come from the
        // state captured at construction, slots one to four.
        ORGOrganizationServiceImpl service = (ORGOrganizationServiceImpl)os[0];
        String syncId = (String)this.state[1];
        String orgType = (String)this.state[2];
        String operation = (String)this.state[3];
        Integer recursion = (Integer)this.state[4];
        ORGOrganizationServiceImpl.sync_aroundBody40(service, syncId, orgType, operation, recursion);
        // Run always returns null.
        return null;
    }
}
