/*
 * AspectJ around-advice closure whose run resumes deleteByResourceIDAndISV_aroundBody52 on the
 * service from args[0] with the string in state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure53 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure53(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.deleteByResourceIDAndISV_aroundBody52((ACRolePermissionServiceImpl)args[0], (String)state[1]);
      // The body is void, so null is returned.
      return null;
   }
}
