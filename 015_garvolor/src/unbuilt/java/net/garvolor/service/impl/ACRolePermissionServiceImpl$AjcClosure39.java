/*
 * AspectJ around-advice closure whose run resumes getACRolePermissionListByPK_aroundBody38 on the
 * service from args[0] with a list and two strings from state.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure39 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure39(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw List cast checks only that state[1] is a List, not what its elements are.
      return ACRolePermissionServiceImpl.getACRolePermissionListByPK_aroundBody38((ACRolePermissionServiceImpl)args[0], (List)state[1], (String)state[2], (String)state[3]);
   }
}
