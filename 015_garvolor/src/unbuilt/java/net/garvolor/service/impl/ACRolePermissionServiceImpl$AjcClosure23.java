/*
 * AspectJ around-advice closure whose run resumes listByResourceID_aroundBody22 on the service
 * from args[0] with the string in state[1] and returns its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure23 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure23(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ACRolePermissionServiceImpl.listByResourceID_aroundBody22((ACRolePermissionServiceImpl)args[0], (String)state[1]);
   }
}
