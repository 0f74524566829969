/*
 * AspectJ around-advice closure whose run resumes
 * getNegativeResourceIDsByRoleNodeIDAndCode_aroundBody62 on the service from args[0] with a list
 * and a string.
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure63 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure63(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw List cast checks only the container type, not its elements.
      return ACRolePermissionServiceImpl.getNegativeResourceIDsByRoleNodeIDAndCode_aroundBody62((ACRolePermissionServiceImpl)args[0], (List)state[1], (String)state[2]);
   }
}
