/*
 * Exposes HTTP GET endpoints that send SMS through SendSmsHttpUtil, either to one number or to
 * each number in a JSON array. Each send is logged through SmsDetailService, and a JSON result
 * code is written to the response. Each handler first stores the header tenant id in
 * Y9ThreadLocalHolder. It then calls send, followed by save with the code from the returned
 * SmsResponse. Any exception is caught, so the handler still goes on to render a response.
 */
package net.garvolor.controller.rest;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.service.SmsDetailService;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Util;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/smsHttp")
public class SmsHttpRestController {

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    @GetMapping(value = "/sendSms")
    public void sendSmsNH(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
            String mobile, String smsContent, String systemName, HttpServletResponse response) {
        // Set before send and save so both run with this request's tenant on the current thread.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        SmsResponse smsResponse = null;
        try {
            smsResponse = SendSmsHttpUtil.send(mobile, smsContent);
            // Only reached when send returned; if save then throws, smsResponse is already set, so
            // the client still gets the code even though no record was saved.
            smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, smsResponse.getCode(), null);

            System.out.println("##########################发送短信，电话号码:" + mobile + ", Code:" + smsResponse.getCode()
                + "##########################");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Renders null when send threw, otherwise the code from send.
        Y9Util.renderJson(response,
            Y9JacksonUtil.writeValueAsString(smsResponse != null ? smsResponse.getCode() : null));
    }

    /**
     * 逐个发送短信，全部成功时返回最后一次发送的结果码
     */
    @GetMapping(value = "/sendSmsList")
    public void sendSmsNHList(@RequestHeader("auth-tenantId") String tenantId,
            @RequestHeader("auth-userId") String userId, String mobileString, String smsContent, String systemName,
            HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Parsed outside the try, so anything readValue throws leaves the method before a response
        // is rendered here.
        List<String> mobiles = Y9JacksonUtil.readValue(mobileString, List.class);
        SmsResponse smsResponse = null;
        boolean failed = false;
        // Each number is sent and saved on its own; an exception for one number sets failed but
        // does not stop the loop.
        for (String mobile : mobiles) {
            try {
                smsResponse = SendSmsHttpUtil.send(mobile, smsContent);
                smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, smsResponse.getCode(), null);

                System.out.println("##########################发送短信，电话号码:" + mobile + ", Code:" + smsResponse.getCode()
                    + "##########################");
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
        }
        // For ["a","b"] where both sends return, the code for "b" is rendered; if either throws,
        // or the list is empty, null is rendered. Only the last code is reported; earlier codes
        // are saved but not returned.
        Y9Util.renderJson(response,
            Y9JacksonUtil.writeValueAsString(!failed && smsResponse != null ? smsResponse.getCode() : null));
    }

}
