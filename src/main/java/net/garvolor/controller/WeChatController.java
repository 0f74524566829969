/*
 * Provides one endpoint that forwards a WeChat message to SendWeixinService.custom and returns its
 * boolean result as the response body.
 */
package net.garvolor.controller;

import javax.annotation.Resource;

import net.garvolor.service.SendWeixinService;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 微信服务的Controller。
 *
 * @see SendWeixinService
 */
@Controller
@RequestMapping("/weChat")
public class WeChatController {

    /**
     * 发送微信服务
     *
     * @see SendWeixinService
     */
    @Resource(name = "sendWeixinService")
    private SendWeixinService sendWeixinService;

    /**
     * 发送微信消息
     *
     * @param weChatId
     *            接收人微信ID。
     * @param msgType
     *            消息类型。
     * @param content
     *            消息内容。
     * @return
     */
    @ResponseBody
    @RequestMapping("/sendWeChat")
    public boolean sendWeChat(String weChatId, String msgType, String content) {
        // Starts as false, so an exception from the service also returns false, the same as a send
        // the service reports as failed.
        boolean b = false;
        try {
            b = sendWeixinService.custom(weChatId, msgType, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
