/*
 * AspectJ around-advice closure whose run resumes getACRolePermissionList_aroundBody40 on the
 * service from args[0] with a list and two strings from state.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure41 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure41(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw List cast checks only the container type, not what the elements are.
      return ACRolePermissionServiceImpl.getACRolePermissionList_aroundBody40((ACRolePermissionServiceImpl)args[0], (List)state[1], (String)state[2], (String)state[3]);
   }
}
