/*
 * Lets AspectJ around advice proceed into the findSyncByParentID body, taking the service from
 * args[0] and the single string from state[1].
 */
package net.garvolor.service.impl;

import org.aspectj.runtime.internal.AroundClosure;

public class ORGPersonServiceImpl$AjcClosure71 extends AroundClosure {
   public ORGPersonServiceImpl$AjcClosure71(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ORGPersonServiceImpl.findSyncByParentID_aroundBody70((ORGPersonServiceImpl)args[0], (String)state[1]);
   }
}
