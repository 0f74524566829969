/*
 * Holds two Motan RPC client proxies, one for custom groups and one for custom properties. Both
 * use one base referer config and one direct-URL property. Spring creates the bean, Motan fills
 * the fields, and the getters hand the proxies out.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.assistSetting.CustomGroupManager;
import net.garvolor.rpc.assistSetting.CustomPropertiesManager;

import org.springframework.stereotype.Service;

@Service("y9AssistSettingMotanReferer")
public class Y9AssistSettingMotanReferer {

    public Y9AssistSettingMotanReferer() {
        System.out.println("create net.garvolor.service.Y9AssistSettingMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9AssistSetting:}")
    CustomGroupManager customGroupManager;

    /**
     * Reads the same directUrl property as the group manager, so a single setting points both
     * clients at the same endpoint.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9AssistSetting:}")
    CustomPropertiesManager customPropertiesManager;

    public CustomGroupManager getCustomGroupManager() {
        return customGroupManager;
    }

    public CustomPropertiesManager getCustomPropertiesManager() {
        return customPropertiesManager;
    }
}
