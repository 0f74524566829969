/*
 * REST endpoint under /services/rest/wechat that sends a WeChat message. It requires non-empty
 * tenantId and userId and stores the tenant in Y9LoginUserHolder. It then passes the WeChat id,
 * message type and content to SendWeixinService.custom and returns that call's boolean result.
 */
package net.garvolor.api;

import javax.annotation.Resource;

import net.garvolor.api.sms.WeChatApi;
import net.garvolor.service.SendWeixinService;
import net.garvolor.y9.Y9LoginUserHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/wechat", produces = MediaType.APPLICATION_JSON_VALUE)
public class WeChatApiImpl implements WeChatApi {
    @Resource(name = "sendWeixinService")
    private SendWeixinService sendWeixinService;

    /**
     * 发送微信信息，传入编号
     * 
     * @param tenantId 租户id
     * @param userId 人员id
     * @param weChatId 微信号
     * @param msgType 消息类型
     * @param content 内容
     * 
     * @return boolean 发送是否成功
     */
    @Override
    @PostMapping(value = "/sendWeChat")
    public boolean sendWeChat(String tenantId, String userId, String weChatId, String msgType, String content) throws Exception {
        // Whitespace-only ids pass this check, and null or empty ids reach the throw below.
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            return sendWeixinService.custom(weChatId, msgType, content);
        }
        throw new Exception("tenantId or userId is null !");
    }
}
