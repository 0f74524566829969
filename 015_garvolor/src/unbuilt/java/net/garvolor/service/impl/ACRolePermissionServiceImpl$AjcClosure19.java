/*
 * AspectJ around-advice closure whose run resumes deleteByRoleNodeID_aroundBody18 on the service
 * in args[0] using the string kept in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure19 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure19(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.deleteByRoleNodeID_aroundBody18((ACRolePermissionServiceImpl)args[0], (String)state[1]);
      // The body is void, so null is returned.
      return null;
   }
}
