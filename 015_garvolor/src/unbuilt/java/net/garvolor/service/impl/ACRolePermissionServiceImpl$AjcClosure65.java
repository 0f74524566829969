/*
 * AspectJ around-advice closure whose run resumes getNegativeResourceIDsByRoleNodeID_aroundBody64
 * on the service from args[0] with the list in state[1].
 */
package net.garvolor.service.impl;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class ACRolePermissionServiceImpl$AjcClosure65 extends AroundClosure {
   public ACRolePermissionServiceImpl$AjcClosure65(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The raw List cast checks only the container type, not its elements.
      return ACRolePermissionServiceImpl.getNegativeResourceIDsByRoleNodeID_aroundBody64((ACRolePermissionServiceImpl)args[0], (List)state[1]);
   }
}
