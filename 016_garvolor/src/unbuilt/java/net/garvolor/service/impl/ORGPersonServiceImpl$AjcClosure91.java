/*
 * Lets around advice proceed into the getMaxTabIndex body; only the service, taken from args[0],
 * is passed, and no state slot is read.
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure91 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure91(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.getMaxTabIndex_aroundBody90((ORGPersonServiceImpl)args[0]);
   }
}
