/*
 * REST endpoints that record an SMS with SmsDetailService and then publish an SmsEvent. The event
 * carries the saved detail and the recipients that CommonSmsService resolves from mobile numbers;
 * the code here never sends the message itself. Immediate sends save with a null send time, and
 * timed sends save the parsed future time. A cancel publishes a DELETE event that carries only the
 * detail id and an empty recipient set.
 */
package net.garvolor.controller.rest;

import javax.servlet.http.HttpServletResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garvolor.entity.SmsDetail;
import net.garvolor.event.SmsEvent;
import net.garvolor.model.Person;
import net.garvolor.pojo.Y9Result;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginUserHolder;
import net.garvolor.y9.json.Y9JsonUtil;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/smsHttp")
public class SmsHttpRestController {

    @Autowired
    private CommonSmsService commonSmsService;

    @Autowired
    private SmsDetailService smsDetailService;

    /**
     * 发送短信
     */
    @RequestMapping(value = "/sendSms")
    public void sendSmsNH(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
        String mobile, String smsContent, String systemName, HttpServletResponse response) {
        // Set before any service call, so the save and the person lookups below run under the
        // caller's tenant.
        Y9LoginUserHolder.setTenantId(tenantId);
        try {
            // A null send time is what separates an immediate send from the timed endpoints, which
            // pass the parsed date.
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail,
                commonSmsService.getPerson(mobile), SmsEvent.Type.CREATE));
        } catch (Exception e) {
            // A failure in the save, the lookup or the publish is printed and rethrown wrapped, so
            // the JSON 0 below is never written.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Reached only when the whole try block completed; 0 is the success reply.
        Y9Util.renderJson(response, Y9JsonUtil.writeValueAsString(0));
    }

    @RequestMapping(value = "/sendSmsList")
    public void sendSmsNHList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam(value = "mobiles[]") List<String> mobileList,
        String smsContent, String systemName, HttpServletResponse response) {
        Y9LoginUserHolder.setTenantId(tenantId);
        try {
            // Duplicate mobiles are merged only when Person.equals treats the two looked-up
            // persons as equal.
            Set<Person> personSet = new HashSet<>();
            for (String mobile : mobileList) {
                personSet.add(commonSmsService.getPerson(mobile));
            }
            // Recipients are resolved before the save, so a failed lookup leaves no saved detail
            // behind.
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
            Y9Context.publishEvent(
                new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, SmsEvent.Type.CREATE));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        Y9Util.renderJson(response, Y9JsonUtil.writeValueAsString(0));
    }

    @RequestMapping(value = "/timedSend")
    public Y9Result<String> timedSend(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
        String mobile, @RequestParam(name = "sendTime") String sendDateStr, String smsContent, String systemName)
        throws ParseException {
        // The headers are required by binding, but empty values still bind; this check rejects
        // null or "" before anything is saved.
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            return Y9Result.failure("租户id或用户id为空");
        }
        Y9LoginUserHolder.setTenantId(tenantId);
        // A new formatter on each call parses in the server's default time zone. Text that cannot
        // be parsed throws ParseException out of the method instead of returning a failure result.
        Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendDateStr);
        // The time must be strictly after now; a time equal to or earlier than now fails without
        // saving anything.
        if (sendDate.after(new Date())) {
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail,
                commonSmsService.getPerson(mobile), SmsEvent.Type.CREATE));
            // The saved detail id goes back to the caller, and that is the id timedSendCancel
            // expects.
            return Y9Result.success(savedSmsDetail.getId(), "定时发送成功");
        } else {
            return Y9Result.failure("发送时间小于当前时间，定时发送失败");
        }
    }

    @RequestMapping(value = "/timedSendCancel")
    public Y9Result<String> timedSendCancel(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
        String smsDetailId) {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            return Y9Result.failure("租户id或用户id为空");
        }
        Y9LoginUserHolder.setTenantId(tenantId);
        // Only the id is set on this SmsDetail. Success is returned as soon as publishing returns,
        // without checking here that the id exists.
        Y9Context.publishEvent(
            new SmsEvent(this, tenantId, userId, new SmsDetail(smsDetailId), new HashSet<>(), SmsEvent.Type.DELETE));
        return Y9Result.success("取消定时发送成功");
    }

    /**
     * Unlike the other endpoints, tenantId and userId come from plain request parameters, not
     * headers, so the emptiness check below is their only guard.
     */
    @RequestMapping(value = "/timedSendList")
    public Y9Result<String> timedSendList(String tenantId, String userId,
        @RequestParam(value = "mobiles[]") List<String> mobileList, String sendTime, String smsContent,
        String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            return Y9Result.failure("租户id或用户id为空");
        }
        Y9LoginUserHolder.setTenantId(tenantId);
        Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
        if (sendDate.after(new Date())) {
            // The order differs from sendSmsList: the detail is saved first, so an exception in a
            // lookup leaves it saved with no event published.
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
            Set<Person> personSet = new HashSet<>();
            for (String mobile : mobileList) {
                personSet.add(commonSmsService.getPerson(mobile));
            }
            Y9Context.publishEvent(
                new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, SmsEvent.Type.CREATE));
            return Y9Result.success(savedSmsDetail.getId(), "定时发送成功");
        }
        return Y9Result.failure("发送时间小于当前时间，定时发送失败");
    }
}
