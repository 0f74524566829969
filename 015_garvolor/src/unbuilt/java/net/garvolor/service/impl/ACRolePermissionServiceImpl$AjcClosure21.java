/*
 * AspectJ around-advice closure whose run resumes listByRoleNodeID_aroundBody20 on the service
 * from args[0] with the string in state[1] and returns its result.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure21 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure21(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ACRolePermissionServiceImpl.listByRoleNodeID_aroundBody20((ACRolePermissionServiceImpl)args[0], (String)state[1]);
   }
}
