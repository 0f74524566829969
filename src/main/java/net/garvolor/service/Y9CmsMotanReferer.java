/*
 * Provides Motan RPC clients for the CMS channel and article services as one Spring bean. Both
 * clients take their settings from y9MotanBasicRefererConfig and read the same y9Cms direct-URL
 * property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.cms.ChannelManager;
import net.garvolor.rpc.cms.CmsArticleManager;

import org.springframework.stereotype.Service;

@Service("y9CmsMotanReferer")
public class Y9CmsMotanReferer {

    public Y9CmsMotanReferer() {
        System.out.println("create net.garvolor.service.Y9CmsMotanReferer...");
    }

    /**
     * A blank directUrl leaves the choice of endpoint to the settings of the base referer config.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Cms:}")
    ChannelManager channelManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Cms:}")
    CmsArticleManager cmsArticleManager;

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public CmsArticleManager getCmsArticleManager() {
        return cmsArticleManager;
    }
}
