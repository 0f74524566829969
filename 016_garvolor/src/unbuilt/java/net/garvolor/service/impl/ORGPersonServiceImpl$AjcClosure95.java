/*
 * Lets AspectJ around advice proceed into the getParentIDsByPersonID body, with the service from
 * args[0] and the string from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure95 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure95(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.getParentIDsByPersonID_aroundBody94((ORGPersonServiceImpl)args[0], (String)state[1]);
   }
}
