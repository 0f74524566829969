/*
 * AspectJ around-advice closure whose run resumes listByResourceIDAndNegative_aroundBody24 on the
 * service from args[0] with a string and an int from saved state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ACRolePermissionServiceImpl$AjcClosure25 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure25(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // state[2] is an Object, so Conversions.intValue turns it into the primitive int the body
      // takes.
      return ACRolePermissionServiceImpl.listByResourceIDAndNegative_aroundBody24((ACRolePermissionServiceImpl)args[0], (String)state[1], Conversions.intValue(state[2]));
   }
}
