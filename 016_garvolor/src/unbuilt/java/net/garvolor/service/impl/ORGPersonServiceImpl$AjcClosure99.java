/*
 * Lets AspectJ around advice proceed into the getPersonByLoginName body, passing the service from
 * args[0] and the string from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure99 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure99(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.getPersonByLoginName_aroundBody98((ORGPersonServiceImpl)args[0], (String)state[1]);
   }
}
