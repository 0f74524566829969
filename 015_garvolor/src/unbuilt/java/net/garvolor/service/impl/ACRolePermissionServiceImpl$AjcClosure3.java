/*
 * AspectJ around-advice closure whose run resumes remove_aroundBody2 on the service from args[0],
 * passing the ACRolePermission saved in state[1].
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ACRolePermission;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure3 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure3(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.remove_aroundBody2((ACRolePermissionServiceImpl)args[0], (ACRolePermission)state[1]);
      // The body is void, so run hands back null.
      return null;
   }
}
