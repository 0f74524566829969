/*
 * REST endpoints under /services/rest/smsHttp that record messages and announce them as events
 * rather than sending them directly. Each endpoint first checks tenantId and userId and stores the
 * tenant in Y9LoginUserHolder. Create endpoints save an SmsDetail through SmsDetailService,
 * resolve mobile numbers to Person objects through CommonSmsService, and publish a CREATE SmsEvent
 * via Y9Context. Delivery is left to whatever handles that event. Timed variants accept only a
 * future send time and return the saved detail's id, and cancellation publishes a DELETE event
 * carrying just that id.
 */
package net.garvolor.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garvolor.api.sms.SmsHttpApi;
import net.garvolor.entity.SmsDetail;
import net.garvolor.event.SmsEvent;
import net.garvolor.model.Person;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginUserHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/smsHttp", produces = MediaType.APPLICATION_JSON_VALUE)
public class SmsHttpApiImpl implements SmsHttpApi {

    /**
     * Used only to note timed sends rejected because their time is not in the future.
     */
    private static final Logger logger = LoggerFactory.getLogger(SmsHttpApiImpl.class);

    @Autowired
    private CommonSmsService commonSmsService;

    @Autowired
    private SmsDetailService smsDetailService;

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
    @PostMapping(value = "/sendSmsHttp")
    public boolean sendSmsHttp(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            // The detail is saved with a null send time, unlike the timed endpoints, and the
            // persisted instance is what the event carries.
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
            // Here the event gets a single resolved Person; the list endpoints pass a Set instead.
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail,
                commonSmsService.getPerson(mobile), SmsEvent.Type.CREATE));
            // True only means the event was published; it does not reflect delivery.
            return true;
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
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
    @PostMapping(value = "/sendSmsHttpList")
    public boolean sendSmsHttpList(String tenantId, String userId, List<String> mobileList, String smsContent,
        String systemName) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            // Recipients are resolved before the record is saved, so a failing lookup leaves
            // nothing stored. Collecting them in a HashSet drops any Persons that compare equal.
            Set<Person> personSet = new HashSet<>();
            // A null list throws before anything is saved; an empty list still saves the detail
            // and publishes an event with no recipients.
            for (String mobile : mobileList) {
                personSet.add(commonSmsService.getPerson(mobile));
            }
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, SmsEvent.Type.CREATE));
            return true;
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
    }

    @Override
    @PostMapping(value = "/sendSmsHttpPersonSet")
    public boolean sendSmsHttpPersonSet(String tenantId, String userId, @RequestBody Set<Person> personSet,
        String smsContent, String systemName) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, SmsEvent.Type.CREATE));
            return true;
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
    }

    @Override
    @PostMapping(value = "/timedSend")
    public String timedSend(String tenantId, String userId, String mobile, String sendTime, String smsContent,
        String systemName) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);

            // The text must match yyyy-MM-dd HH:mm:ss, or a ParseException propagates to the
            // caller. SimpleDateFormat is lenient by default, so out-of-range fields roll over
            // instead of failing.
            Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
            // The time must be strictly after now. A time equal to or before now saves nothing,
            // publishes nothing and makes the method return null.
            if (sendDate.after(new Date())) {
                SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
                Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail,
                    commonSmsService.getPerson(mobile), SmsEvent.Type.CREATE));
                // The returned id is the value timedSendCancel expects as smsDetailId.
                return savedSmsDetail.getId();
            } else {
                logger.debug("发送时间小于当前时间，定时发送失败");
            }
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        return null;
    }

    @Override
    @PostMapping(value = "/timedSendList")
    public String timedSendList(String tenantId, String userId, List<String> mobileList, String sendTime,
        String smsContent, String systemName) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
            if (sendDate.after(new Date())) {
                // In this variant the record is saved before recipients are resolved, so an
                // exception from getPerson leaves a saved detail with no event published.
                SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
                Set<Person> personSet = new HashSet<>();
                for (String mobile : mobileList) {
                    personSet.add(commonSmsService.getPerson(mobile));
                }
                Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, SmsEvent.Type.CREATE));
                return savedSmsDetail.getId();
            } else {
                logger.debug("发送时间小于当前时间，定时发送失败");
            }
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        return null;
    }

    @Override
    @PostMapping(value = "/timedSendCancel")
    public boolean timedSendCancel(String tenantId, String userId, String smsDetailId) throws Exception {
        if (!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            Y9LoginUserHolder.setTenantId(tenantId);
            // Only the id is filled in and the recipient set is empty. Nothing checks here that
            // the id exists, and the method returns true once the DELETE event is published.
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, new SmsDetail(smsDetailId), new HashSet<>(),
                SmsEvent.Type.DELETE));
            return true;
        } else {
            throw new Exception("tenantId or userId or mobile is null !");
        }
    }

}
