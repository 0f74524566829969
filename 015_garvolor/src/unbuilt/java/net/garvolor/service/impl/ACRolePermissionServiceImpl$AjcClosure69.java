/*
 * AspectJ around-advice closure whose run resumes findResourceIDsByPersonID_aroundBody68 on the
 * service from args[0] with the string in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure69 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure69(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned as is.
      return ACRolePermissionServiceImpl.findResourceIDsByPersonID_aroundBody68((ACRolePermissionServiceImpl)args[0], (String)state[1]);
   }
}
