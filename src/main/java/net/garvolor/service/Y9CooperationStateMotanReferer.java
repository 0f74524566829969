/*
 * Supplies the Motan client proxy for CooperationStateManager as a Spring bean that callers read
 * through one getter.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.cooperationState.CooperationStateManager;

import org.springframework.stereotype.Service;

@Service("y9CooperationStateMotanReferer")
public class Y9CooperationStateMotanReferer {

    public Y9CooperationStateMotanReferer() {
        System.out.println("create net.garvolor.service.Y9CooperationStateMotanReferer...");
    }

    /**
     * The property key is y9Cooperation, not y9CooperationState, so any other referer that uses
     * this key points at the same endpoint.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9Cooperation:}")
    CooperationStateManager cooperationStateManager;

    public CooperationStateManager getCooperationStateManager() {
        return cooperationStateManager;
    }
}
