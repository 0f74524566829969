/*
 * AspectJ around-advice closure whose run resumes
 * getRelateACRolePermissionListByResourceID_aroundBody56 on the service from args[0] with a string
 * and two ints.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRolePermissionServiceImpl$AjcClosure57 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure57(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // state[2] and state[3] are Objects, so Conversions.intValue unboxes each into the primitive
      // ints the body expects.
      return ACRolePermissionServiceImpl.getRelateACRolePermissionListByResourceID_aroundBody56((ACRolePermissionServiceImpl)args[0], (String)state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]));
   }
}
