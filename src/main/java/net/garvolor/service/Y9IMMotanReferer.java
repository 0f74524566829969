/*
 * Provides the Motan RPC client for RPCIMTaskManager as a Spring bean, with one getter to read it.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.im.RPCIMTaskManager;

import org.springframework.stereotype.Service;

@Service("y9IMMotanReferer")
public class Y9IMMotanReferer {

    public Y9IMMotanReferer() {
        System.out.println("create net.garvolor.service.Y9IMMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9IM:}")
    RPCIMTaskManager rpcIMTaskManager;

    /**
     * The getter keeps the RPCIM capitals, so JavaBeans introspection reports the property as
     * RPCIMTaskManager, not rpcIMTaskManager.
     */
    public RPCIMTaskManager getRPCIMTaskManager() {
        return rpcIMTaskManager;
    }
}
