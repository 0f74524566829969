/*
 * AspectJ around-advice closure whose run resumes getACRolePermissionList_aroundBody32 on the
 * service from args[0] with a string and two Integers from state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure33 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure33(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The Integer casts keep those values boxed, so a null in state passes through to the body.
      return ACRolePermissionServiceImpl.getACRolePermissionList_aroundBody32((ACRolePermissionServiceImpl)args[0], (String)state[1], (Integer)state[2], (Integer)state[3]);
   }
}
