/*
 * Lets AspectJ around advice proceed into the getCountByParentID body, passing the service from
 * args[0] and the string from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ORGPersonServiceImpl$AjcClosure87 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure87(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The body returns a primitive long, and run must return Object, so Conversions.longObject
      // boxes it.
      return Conversions.longObject(ORGPersonServiceImpl.getCountByParentID_aroundBody86((ORGPersonServiceImpl)args[0], (String)state[1]));
   }
}
