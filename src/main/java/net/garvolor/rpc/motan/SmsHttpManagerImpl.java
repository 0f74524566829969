/*
 * Receives SMS requests over Motan RPC, checks that tenant and user are given, sets the tenant,
 * saves a message record through SmsDetailService and publishes an SmsEvent that SmsEventListener
 * acts on later. Immediate sends save no send date. Timed sends parse the requested time, refuse
 * past times and return the saved record's id, which timedSendCancel takes back to cancel the
 * message. The results only report that the event was published, not that any message reached the
 * gateway.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.garvolor.entity.SmsDetail;
import net.garvolor.event.SmsEvent;
import net.garvolor.event.SmsEvent.Type;
import net.garvolor.model.Person;
import net.garvolor.rpc.sms.SmsHttpManager;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @description 短信模块 - motan
 */
@MotanService
public class SmsHttpManagerImpl implements SmsHttpManager {

    private static final Logger logger = LoggerFactory.getLogger(SmsHttpManagerImpl.class);

    {
        // Printed to standard output each time an instance is built, apart from the class logger.
        System.out.println("create net.garvolor.rpc.motan.SmsHttpManagerImpl...");
    }

    @Autowired
    private CommonSmsService commonSmsService;

    @Autowired
    private SmsDetailService smsDetailService;

    @Override
    public boolean sendSmsHttp(String tenantId, String userId, String mobile, String smsContent, String systemName) throws Exception {
        // Only tenantId and userId are checked; null and empty strings both count as missing.
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The last argument is the send date; it is null here because there is no scheduled time.
        SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
        // Sending happens in the asynchronous listener, so true only means the event was
        // published. Gateway failures show up later as recipient records carrying their response
        // code.
        Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, commonSmsService.getPerson(mobile), Type.CREATE));
        return true;
    }

    @Override
    public boolean sendSmsHttpList(String tenantId, String userId, List<String> mobileList, String smsContent, String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The mobiles are resolved before the message is saved, so if a lookup throws, no message
        // record is left behind.
        Set<Person> personSet = new HashSet<>();
        for (String mobile : mobileList) {
            personSet.add(commonSmsService.getPerson(mobile));
        }
        SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
        Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, Type.CREATE));
        return true;
    }

    @Override
    public boolean sendSmsHttpPersonSet(String tenantId, String userId, Set<Person> personSet, String smsContent, String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, null);
        Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, Type.CREATE));
        return true;
    }

    @Override
    public String timedSend(String tenantId, String userId, String mobile, String sendTime, String smsContent, String systemName) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Parses with the pattern shown. Text whose beginning cannot be parsed throws
        // ParseException, which reaches the caller.
        Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
        // A time equal to or before now returns null and saves nothing; for example, a time one
        // second in the past is refused.
        if (sendDate.after(new Date())) {
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, commonSmsService.getPerson(mobile), Type.CREATE));
            // This id is what timedSendCancel expects as smsDetailId.
            return savedSmsDetail.getId();
        } else {
            logger.debug("发送时间小于当前时间，定时发送失败");
            return null;
        }
    }

    @Override
    public String timedSendList(String tenantId, String userId, List<String> mobileList, String sendTime, String smsContent, String systemName)
            throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        Date sendDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
        if (sendDate.after(new Date())) {
            // Unlike sendSmsHttpList, the record is saved here before the mobiles are resolved.
            SmsDetail savedSmsDetail = smsDetailService.save(userId, smsContent, systemName, sendDate);
            Set<Person> personSet = new HashSet<>();
            for (String mobile : mobileList) {
                personSet.add(commonSmsService.getPerson(mobile));
            }
            Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, savedSmsDetail, personSet, Type.CREATE));
            return savedSmsDetail.getId();
        } else {
            logger.debug("发送时间小于当前时间，定时发送失败");
            return null;
        }
    }

    @Override
    public boolean timedSendCancel(String tenantId, String userId, String smsDetailId) throws Exception {
        if (StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)) {
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The detail carries only the id and the person set is empty. The listener loads the
        // stored record and cancels only if userId matches its sender, so true is returned even
        // when the cancel is refused or the id is unknown.
        Y9Context.publishEvent(new SmsEvent(this, tenantId, userId, new SmsDetail(smsDetailId), new HashSet<Person>(), Type.DELETE));
        return true;
    }

}
