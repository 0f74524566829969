/*
 * AspectJ around-advice closure whose run resumes listByResourceIDAndPersonID_aroundBody48 on the
 * service from args[0] with two strings from state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure49 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure49(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned unchanged.
      return ACRolePermissionServiceImpl.listByResourceIDAndPersonID_aroundBody48((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
