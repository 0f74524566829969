/*
 * AspectJ around-advice closure whose run resumes
 * getNegativeACRolePermissionListByRoleNodeID_aroundBody36 on the service from args[0] with a
 * string and two Integers.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure37 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure37(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The Integer casts keep the values boxed; a state value of another type would raise
      // ClassCastException.
      return ACRolePermissionServiceImpl.getNegativeACRolePermissionListByRoleNodeID_aroundBody36((ACRolePermissionServiceImpl)args[0], (String)state[1], (Integer)state[2], (Integer)state[3]);
   }
}
