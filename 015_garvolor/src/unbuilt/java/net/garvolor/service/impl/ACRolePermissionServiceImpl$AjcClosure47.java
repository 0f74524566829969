/*
 * AspectJ around-advice closure whose run resumes
 * listByResourceIDsAndCodeAndPersonIDGroupByResourceID_aroundBody46 on the service from args[0]
 * with a set and two strings.
 */
package net.garvolor.service.impl;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure47 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure47(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw Set cast checks only the container type, not the elements it holds.
      return ACRolePermissionServiceImpl.listByResourceIDsAndCodeAndPersonIDGroupByResourceID_aroundBody46((ACRolePermissionServiceImpl)args[0], (Set)state[1], (String)state[2], (String)state[3]);
   }
}
