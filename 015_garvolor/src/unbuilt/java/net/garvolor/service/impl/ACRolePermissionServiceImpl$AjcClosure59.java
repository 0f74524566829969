/*
 * AspectJ around-advice closure whose run resumes
 * listByResourceIDsAndPersonIDGroupByResourceID_aroundBody58 on the service from args[0] with a
 * set and a string.
 */
package net.garvolor.service.impl;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure59 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure59(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw Set cast checks only the container type, not its elements.
      return ACRolePermissionServiceImpl.listByResourceIDsAndPersonIDGroupByResourceID_aroundBody58((ACRolePermissionServiceImpl)args[0], (Set)state[1], (String)state[2]);
   }
}
