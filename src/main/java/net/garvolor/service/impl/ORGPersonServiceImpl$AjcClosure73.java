/*
 * Lets around advice proceed into this get body: run takes the service from args[0], the string
 * from state[1] and the JoinPoint from state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure73 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure73(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.get_aroundBody72((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
   }
}
