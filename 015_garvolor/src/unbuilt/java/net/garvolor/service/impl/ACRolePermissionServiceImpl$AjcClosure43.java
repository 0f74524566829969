/*
 * AspectJ around-advice closure whose run resumes listByResourceIDAndCodeAndPersonID_aroundBody42
 * on the service from args[0] with three strings from state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure43 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure43(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned unchanged.
      return ACRolePermissionServiceImpl.listByResourceIDAndCodeAndPersonID_aroundBody42((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
   }
}
