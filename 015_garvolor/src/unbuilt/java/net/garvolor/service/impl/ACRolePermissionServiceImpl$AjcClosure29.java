/*
 * AspectJ around-advice closure whose run resumes fixPermission_aroundBody28 on the service from
 * args[0] with the string saved in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure29 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure29(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.fixPermission_aroundBody28((ACRolePermissionServiceImpl)args[0], (String)state[1]);
      // The body is void, so null is returned.
      return null;
   }
}
