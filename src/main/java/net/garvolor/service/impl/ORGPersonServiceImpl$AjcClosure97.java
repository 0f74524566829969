/*
 * Lets AspectJ around advice proceed into the getPersonById body, passing the service from args[0]
 * and the string from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure97 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure97(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.getPersonById_aroundBody96((ORGPersonServiceImpl)args[0], (String)state[1]);
   }
}
