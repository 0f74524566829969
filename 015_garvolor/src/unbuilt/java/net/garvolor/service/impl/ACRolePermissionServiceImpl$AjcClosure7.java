/*
 * AspectJ around-advice closure whose run resumes get_aroundBody6 on the service from args[0] with
 * five strings and an Integer from state slots 1 to 6.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure7 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure7(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The Integer in state[6] stays boxed, so null can pass through to the body.
      return ACRolePermissionServiceImpl.get_aroundBody6((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3], (String)state[4], (String)state[5], (Integer)state[6]);
   }
}
