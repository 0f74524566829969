/*
 * Exposes GET endpoints that send SMS through SendSmsService to one number or to a JSON array of
 * numbers, and render the service's boolean as JSON. The header tenant id is put on the thread
 * before the service is called. One detail record is then saved per request, with status 0 for
 * true and -1 for false. Caught exceptions are printed and leave the result false unless the send
 * had already returned true.
 */
package net.garvolor.controller.rest;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.service.SendSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Util;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/sms")
public class SmsRestController {

    @Resource(name = "sendSmsService")
    private SendSmsService sendSmsService;

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    @GetMapping(value = "/sendSms")
    public void sendSms(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
            String mobile, String smsContent, String systemName, HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        boolean b = false;
        try {
            // An exception here skips save, so nothing is recorded; only a false return is
            // recorded as -1.
            b = sendSmsService.sms(mobile, smsContent);
            if (b) {
                // If this save throws, b is already true and the client still sees true.
                smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, 0, null);
            } else {
                smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, -1, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Y9Util.renderJson(response, Y9JacksonUtil.writeValueAsString(b));
    }

    /**
     * 批量发送短信，mobileString 为手机号的 JSON 数组
     */
    @GetMapping(value = "/sendSmsList")
    public void sendSmsList(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
            String mobileString, String smsContent, String systemName, HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Runs before the try, so an exception from parsing is not caught here.
        List<String> mobileList = Y9JacksonUtil.readValue(mobileString, List.class);
        boolean b = false;
        try {
            // One call and one result for all numbers; a partial failure inside the service is not
            // visible here.
            b = sendSmsService.smsList(mobileList, smsContent);
            // Joined only for the record, e.g. ["a","b"] becomes "a,b" in a single saved row.
            String mobiles = Y9Util.join(mobileList, ",");
            if (b) {
                smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, 0, null);
            } else {
                smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, -1, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false when the service returned false or threw.
        Y9Util.renderJson(response, Y9JacksonUtil.writeValueAsString(b));
    }

}
