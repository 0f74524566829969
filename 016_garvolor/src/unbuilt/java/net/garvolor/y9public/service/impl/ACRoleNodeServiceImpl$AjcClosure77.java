/*
 * Lets AspectJ around advice proceed to the paged name-and-type lookup. run takes the target
 * service from args[0] and reads six captured arguments from state slots 1 to 6. It passes them,
 * in the same order, to findByNameAndTypeAndParentIDNotIn_aroundBody76 and returns that method's
 * result.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("rawtypes")
public class ACRoleNodeServiceImpl$AjcClosure77 extends AroundClosure {
    public ACRoleNodeServiceImpl$AjcClosure77(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = super.state;
        ACRoleNodeServiceImpl aCRoleNode = (ACRoleNodeServiceImpl)args[0];
        String name_ = (java.lang.String)(state[1]);
        String type_ = (java.lang.String)(state[2]);
        List parentIDList_ = (java.util.List)(state[3]);
        // page and rows are held boxed in the Object state array, so Conversions.intValue turns
        // them back into int.
        int page_ = org.aspectj.runtime.internal.Conversions.intValue(state[4]);
        int rows_ = org.aspectj.runtime.internal.Conversions.intValue(state[5]);
        String tenantID_ = (java.lang.String)(state[6]);
        return ACRoleNodeServiceImpl.findByNameAndTypeAndParentIDNotIn_aroundBody76(aCRoleNode,name_,type_,parentIDList_,page_,rows_,tenantID_);
    }
}
