/*
 * AspectJ around-advice closure whose run resumes listByPersonID_aroundBody60 on the service from
 * args[0] with the string in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure61 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure61(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned as is.
      return ACRolePermissionServiceImpl.listByPersonID_aroundBody60((ACRolePermissionServiceImpl)args[0], (String)state[1]);
   }
}
