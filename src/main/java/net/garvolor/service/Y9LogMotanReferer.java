/*
 * Exposes the Motan RPC client for AccessLogManager as a Spring bean. It is configured from the
 * shared base referer and the optional y9Log direct-URL property, and callers read it through its
 * getter.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.log.AccessLogManager;

import org.springframework.stereotype.Service;

@Service("y9LogMotanReferer")
public class Y9LogMotanReferer {

    public Y9LogMotanReferer() {
        System.out.println("create net.garvolor.service.Y9LogMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Log:}")
    AccessLogManager accessLogManager;

    public AccessLogManager getAccessLogManager() {
        return accessLogManager;
    }
}
