/*
 * Gives static access to the platform's person and role managers.
 */
package net.garvolor.util;

import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.RoleManager;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;

/** Static hands on the platform's managers. */
public class Y9PlatformApiUtil {

    public static PersonManager getPersonManager() {
        // The referer bean is looked up on every call, so no instance is held here.
        return Y9Context.getBean(Y9PlatformMotanReferer.class).getPersonManager();
    }

    public static RoleManager getRoleManager() {
        return Y9Context.getBean(Y9PlatformMotanReferer.class).getRoleManager();
    }
}
