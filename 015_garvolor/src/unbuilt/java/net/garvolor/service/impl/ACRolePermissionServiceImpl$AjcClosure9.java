/*
 * AspectJ around-advice closure whose run resumes getRolePermission_aroundBody8 on the service
 * from args[0] with two strings from state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure9 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure9(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned unchanged.
      return ACRolePermissionServiceImpl.getRolePermission_aroundBody8((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
