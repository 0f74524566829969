/*
 * Lets AspectJ around advice proceed into the authenticate3 body: run takes the service from
 * args[0] and three strings from state[1] to state[3].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure7 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure7(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.authenticate3_aroundBody6((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2], (String)state[3]);
   }
}
