/*
 * REST endpoints under /services/rest/sms that send OA text messages immediately, to one mobile
 * number or to a list. Each endpoint requires non-empty tenantId and userId, otherwise it throws.
 * It stores the tenant id in Y9LoginUserHolder and then delegates to SendSmsService, returning
 * that service's boolean result.
 */
package net.garvolor.api;

import javax.annotation.Resource;

import java.util.List;

import net.garvolor.api.sms.SmsApi;
import net.garvolor.service.SendSmsService;
import net.garvolor.y9.Y9LoginUserHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/sms", produces = MediaType.APPLICATION_JSON_VALUE)
public class SmsApiImpl implements SmsApi {

    /**
     * Injected by bean name, so a bean registered as sendSmsService must exist.
     */
    @Resource(name = "sendSmsService")
    private SendSmsService sendSmsService;

    /**
     * 发送OA短信，传入手机号
     * 
     * @param tenantId 租户ID
     * @param userId 人员ID
     * @param mobile 接收人手机号
     * @param smsContent 短信内容
     * @param systemName 系统名称
     * 
     * @return boolean 发送是否成功
     */
    @Override
    @PostMapping(value = "/sendSms")
    public boolean sendSms(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception {
        // isEmpty rejects only null and zero-length strings, so whitespace-only ids pass this
        // check.
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            // The tenant is stored in the holder before delegation, so the send runs under the
            // caller's tenant.
            Y9LoginUserHolder.setTenantId(tenantId);
            return sendSmsService.sms(mobile, smsContent);
        }
        throw new Exception("tenantId or userId is null !");
    }

    /**
     * 发送OA短信，传入手机号列表
     * 
     * @param tenantId 租户ID
     * @param userId 人员ID
     * @param mobileList 接收人手机号列表
     * @param smsContent 短信内容
     * @param systemName 系统名称
     * 
     * @return boolean 发送是否成功
     */
    @Override
    @PostMapping(value = "/sendSmsList")
    public boolean sendSmsList(String tenantId, String userId, List<String> mobileList, String smsContent,
        String systemName) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            // The whole list goes to the service in one call, and its single boolean stands for
            // the whole batch.
            return sendSmsService.smsList(mobileList, smsContent);
        }
        throw new Exception("tenantId or userId is null !");
    }
}
