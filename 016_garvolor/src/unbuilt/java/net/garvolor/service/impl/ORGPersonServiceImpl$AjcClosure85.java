/*
 * Lets around advice proceed into the getByLoginNameAndParentId body: the service comes from
 * args[0], and two strings from state[1] and state[2].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure85 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure85(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.getByLoginNameAndParentId_aroundBody84((ORGPersonServiceImpl)args[0], (String)state[1], (String)state[2]);
   }
}
