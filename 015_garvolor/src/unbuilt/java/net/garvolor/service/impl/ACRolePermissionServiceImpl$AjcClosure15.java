/*
 * AspectJ around-advice closure whose run resumes saveOrUpdate2_aroundBody14 on the service from
 * args[0] with the ACRolePermission stored at state[1].
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ACRolePermission;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure15 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure15(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ACRolePermissionServiceImpl.saveOrUpdate2_aroundBody14((ACRolePermissionServiceImpl)args[0], (ACRolePermission)state[1]);
      // The body returns nothing, so the closure yields null to satisfy run's Object return.
      return null;
   }
}
