/*
 * Lets AspectJ around advice proceed to the paged lookup that also filters by systemCnName. run
 * takes the target service from args[0] and reads seven captured arguments from state slots 1 to
 * 7. It passes them, in order, to findByNameAndSystemCnNameAndTypeAndParentIDNotIn_aroundBody78
 * and returns that method's result.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRoleNodeServiceImpl$AjcClosure79 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure79(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String name_ = (java.lang.String)(state[1]);
        String systemCnName_ = (java.lang.String)(state[2]);
        String type_ = (java.lang.String)(state[3]);
        @SuppressWarnings("rawtypes")
        List parentIDList_ = (java.util.List)(state[4]);
        // Slots 5 and 6 hold page and rows boxed as objects, so Conversions.intValue unboxes them
        // to int.
        int page_ = org.aspectj.runtime.internal.Conversions.intValue(state[5]);
        int rows_ = org.aspectj.runtime.internal.Conversions.intValue(state[6]);
        String tenantID_ = (java.lang.String)(state[7]);
        return ACRoleNodeServiceImpl.findByNameAndSystemCnNameAndTypeAndParentIDNotIn_aroundBody78(aCRoleNode,name_,systemCnName_,type_,parentIDList_,page_,rows_,tenantID_);
    }
}
