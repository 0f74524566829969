/*
 * Exposes sending a WeChat message over Motan. After checking tenant and user and setting the
 * tenant, it forwards the target id, message type and content to the custom method of the
 * sendWeixinService bean and returns that boolean unchanged.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import javax.annotation.Resource;

import net.garvolor.rpc.sms.WeChatManager;
import net.garvolor.service.SendWeixinService;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 微信模块 - motan
 */
@MotanService(basicService = "y9MotanBasicServiceConfig")
public class WeChatManagerImpl implements WeChatManager {

    {
        System.out.println("create net.garvolor.rpc.motan.WeChatManagerImpl...");
    }

    @Resource(name = "sendWeixinService")
    private SendWeixinService sendWeixinService;

    @Override
    public boolean sendWeChat(String tenantId, String userId, String weChatId, String msgType, String content) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // userId is only checked, not forwarded to the service.
        boolean b = sendWeixinService.custom(weChatId, msgType, content);
        return b;
    }

}
