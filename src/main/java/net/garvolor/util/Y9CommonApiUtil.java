package net.garvolor.util;

import net.garvolor.rpc.cms.ChannelManager;
import net.garvolor.rpc.datacenter.CmsInfoManagger;
import net.garvolor.service.Y9CmsMotanReferer;
import net.garvolor.y9.Y9Context;

/** Hands on the channel manager (the Motan referer of the content export) and the data centre's info manager. */
public class Y9CommonApiUtil {

    /**
     * Looks the referer up in the context on every call; nothing is cached, so it needs a started
     * application context.
     */
    public static ChannelManager getChannelManager() {
        return Y9Context.getBean(Y9CmsMotanReferer.class).getChannelManager();
    }

    /** The data centre's article store; only present where a data centre is configured (y9.app.cms.dataCenterSwitch). */
    public static CmsInfoManagger getCmsInfoManagger() {
        return Y9Context.getBean(CmsInfoManagger.class);
    }
}
