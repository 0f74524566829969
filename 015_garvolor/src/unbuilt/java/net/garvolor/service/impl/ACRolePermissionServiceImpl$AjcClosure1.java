/*
 * AspectJ around-advice closure whose run resumes remove_aroundBody0, taking the service from
 * args[0] and its string argument from saved state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure1 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.remove_aroundBody0((ACRolePermissionServiceImpl)args[0], (String)state[1]);
      // The body is void, so run returns null.
      return null;
   }
}
