/*
 * AspectJ around-advice closure whose run resumes get_aroundBody4 on the service from args[0] with
 * the string stored in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure5 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure5(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned as is.
      return ACRolePermissionServiceImpl.get_aroundBody4((ACRolePermissionServiceImpl)args[0], (String)state[1]);
   }
}
