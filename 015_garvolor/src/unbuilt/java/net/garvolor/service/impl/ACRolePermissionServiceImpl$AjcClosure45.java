/*
 * AspectJ around-advice closure whose run resumes listByResourceIDAndCodeAndPersonID2_aroundBody44
 * on the service from args[0] with three strings from state slots 1 to 3.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure45 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure45(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body's result is returned unchanged to whoever proceeds.
      return ACRolePermissionServiceImpl.listByResourceIDAndCodeAndPersonID2_aroundBody44((ACRolePermissionServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
   }
}
