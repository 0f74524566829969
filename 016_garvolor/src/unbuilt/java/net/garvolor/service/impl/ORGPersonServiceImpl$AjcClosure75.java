/*
 * Lets around advice proceed into this get body: run takes the service from args[0], and the
 * string and the JoinPoint from state[1] and state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure75 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure75(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.get_aroundBody74((ORGPersonServiceImpl)args[0], (String)state[1], (JoinPoint)state[2]);
   }
}
