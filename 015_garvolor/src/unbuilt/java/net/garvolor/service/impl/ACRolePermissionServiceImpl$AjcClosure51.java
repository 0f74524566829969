/*
 * AspectJ around-advice closure whose run resumes get_aroundBody50 on the service from args[0]
 * with two strings from state slots 1 and 2.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure51 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure51(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned as is.
      return ACRolePermissionServiceImpl.get_aroundBody50((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
