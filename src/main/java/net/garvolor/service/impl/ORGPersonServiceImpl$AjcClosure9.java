/*
 * Lets around advice proceed into the authenticate4 body: run takes the service from args[0] and
 * two strings from state[1] and state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure9 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure9(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.authenticate4_aroundBody8((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
