/*
 * AspectJ around-advice closure whose run resumes remove_aroundBody26 on the service from args[0]
 * with a string and a string array from saved state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure27 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure27(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.remove_aroundBody26((ACRolePermissionServiceImpl)args[0], (String)state[1], (String[])state[2]);
      // The body is void, so null is returned.
      return null;
   }
}
