/*
 * One GET endpoint passes a WeChat id, a message type and content to SendWeixinService.custom and
 * writes its boolean result back as JSON. The tenant and user headers must be present but are not
 * used.
 */
package net.garvolor.controller.rest;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.service.SendWeixinService;
import net.garvolor.y9.json.Y9JsonUtil;
import net.garvolor.y9.util.Y9Util;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/weChat")
public class WeChatRestController {

    @Resource(name = "sendWeixinService")
    private SendWeixinService sendWeixinService;

    @GetMapping(value = "/sendWeChat")
    public void sendWeChat(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String weChatId, String msgType, String content,
        HttpServletResponse response) {
        // Stays false when custom throws, so the reply is the same for an exception and for a send
        // that reports failure.
        boolean b = false;
        try {
            b = sendWeixinService.custom(weChatId, msgType, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Y9Util.renderJson(response, Y9JsonUtil.writeValueAsString(b));
    }

}
