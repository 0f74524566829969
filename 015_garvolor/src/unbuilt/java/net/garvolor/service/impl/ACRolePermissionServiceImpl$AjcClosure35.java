/*
 * AspectJ around-advice closure whose run resumes getACRolePermissionListByRoleNodeID_aroundBody34
 * on the service from args[0] with a string and two Integers from state.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure35 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure35(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The Integers stay boxed, unlike the int unboxing done by other closures here.
      return ACRolePermissionServiceImpl.getACRolePermissionListByRoleNodeID_aroundBody34((ACRolePermissionServiceImpl)args[0], (String)state[1], (Integer)state[2], (Integer)state[3]);
   }
}
