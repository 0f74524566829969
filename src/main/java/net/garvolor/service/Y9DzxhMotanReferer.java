/*
 * Exposes the Motan RPC client for DzxhManager as a Spring bean, built from the shared base
 * referer config and an optional direct-URL property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.dzxh.DzxhManager;

import org.springframework.stereotype.Service;

@Service("y9DzxhMotanReferer")
public class Y9DzxhMotanReferer {

    public Y9DzxhMotanReferer() {
        System.out.println("create net.garvolor.service.Y9DzxhMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Dzxh:}")
    DzxhManager dzxhManager;

    public DzxhManager getDzxhManager() {
        return dzxhManager;
    }
}
