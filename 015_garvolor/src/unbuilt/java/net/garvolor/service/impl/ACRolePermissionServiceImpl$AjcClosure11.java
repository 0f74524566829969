/*
 * AspectJ around-advice closure whose run resumes getRolePermission_aroundBody10 with three
 * strings held in saved state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure11 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure11(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Slot 0 of state is not read here; the target service comes from args[0] instead.
      return ACRolePermissionServiceImpl.getRolePermission_aroundBody10((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
   }
}
