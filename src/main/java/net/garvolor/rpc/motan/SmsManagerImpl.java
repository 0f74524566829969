/*
 * Exposes synchronous SMS sending over Motan. Each method checks tenant and user, sets the tenant,
 * and passes the mobile or mobile list with the content straight to the SendSmsService bean named
 * sendSmsService, returning its boolean result. Unlike the HTTP manager, it saves no message
 * record and publishes no event, and systemName is not used.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.rpc.sms.SmsManager;
import net.garvolor.service.SendSmsService;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 短信模块 - motan
 */
@MotanService(basicService = "y9MotanBasicServiceConfig")
public class SmsManagerImpl implements SmsManager {

    {
        System.out.println("create net.garvolor.rpc.motan.SmsManagerImpl...");
    }

    @Resource(name = "sendSmsService")
    private SendSmsService sendSmsService;

    @Override
    public boolean sendSms(String tenantId, String userId, String mobile, String smsContent, String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // userId is checked but not passed on; only the tenant setting reaches the service.
        return sendSmsService.sms(mobile, smsContent);
    }

    @Override
    public boolean sendSmsList(String tenantId, String userId, List<String> mobileList, String smsContent, String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        return sendSmsService.smsList(mobileList, smsContent);
    }

}
