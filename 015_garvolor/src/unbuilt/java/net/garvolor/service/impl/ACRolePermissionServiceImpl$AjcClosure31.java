/*
 * AspectJ around-advice closure whose run resumes remove2_aroundBody30 on the service from args[0]
 * with a string and two string arrays from state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure31 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure31(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.remove2_aroundBody30((ACRolePermissionServiceImpl)args[0], (String)state[1], (String[])state[2], (String[])state[3]);
      // The body is void, so null is returned.
      return null;
   }
}
