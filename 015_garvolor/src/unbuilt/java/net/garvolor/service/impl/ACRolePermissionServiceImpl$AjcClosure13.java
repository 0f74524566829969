/*
 * AspectJ around-advice closure whose run resumes saveOrUpdate_aroundBody12 for the service in
 * args[0] with the ACRolePermission stored in state[1].
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ACRolePermission;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure13 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure13(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is passed back unchanged to the caller of run.
      return ACRolePermissionServiceImpl.saveOrUpdate_aroundBody12((ACRolePermissionServiceImpl)args[0], (ACRolePermission)state[1]);
   }
}
