/*
 * Bundles Motan RPC clients for the standard and custom email managers in one Spring bean. Both
 * use the same base config and the y9Email direct-URL property, and callers reach them through the
 * getters.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.email.CustomEmailManager;
import net.garvolor.rpc.email.StandardEmailManager;

import org.springframework.stereotype.Service;

@Service("y9EmailMotanReferer")
public class Y9EmailMotanReferer {

    public Y9EmailMotanReferer() {
        System.out.println("create net.garvolor.service.Y9EmailMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Email:}")
    StandardEmailManager standardEmailManager;

    /**
     * Declared as a separate referer, so it gets its own proxy even though its settings match the
     * field above.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Email:}")
    CustomEmailManager customEmailManager;

    public StandardEmailManager getStandardEmailManager() {
        return standardEmailManager;
    }

    public CustomEmailManager getCustomEmailManager() {
        return customEmailManager;
    }
}
