/*
 * AspectJ around-advice closure whose run resumes findCodeByResourceIDAndRoleIDs_aroundBody70 on
 * the service from args[0] with two strings from state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure71 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure71(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned unchanged.
      return ACRolePermissionServiceImpl.findCodeByResourceIDAndRoleIDs_aroundBody70((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
