/*
 * AspectJ around-advice closure whose run resumes remove_aroundBody54 on the service from args[0]
 * with the string array in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure55 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure55(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.remove_aroundBody54((ACRolePermissionServiceImpl)args[0], (String[])state[1]);
      // The body is void, so null is returned.
      return null;
   }
}
