/*
 * timedSend brings the gateway's scheduled sends for one SmsDetail in line with its current
 * recipients: matching stored TimedSms rows are kept, the rest cancelled, and each recipient
 * without a kept row is submitted anew. deleteBySmsDetailId cancels every row of a detail. Both
 * methods are synchronized, so calls on this bean run one at a time.
 */
package net.garvolor.y9public.service.impl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.repository.SmsDetailPersonRepository;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.TimedSms;
import net.garvolor.y9public.repository.TimedSmsRepository;
import net.garvolor.y9public.service.TimedSmsService;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Hands timed short messages to the SMS gateway ({@code /submittotime}), which sends them at their time, and
 * withdraws them there ({@code /cancel}); each scheduled send is kept as a TimedSms row.
 */
@Service("timedSmsService")
public class TimedSmsServiceImpl implements TimedSmsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimedSmsServiceImpl.class);

    /**
     * Thread-safe formatter; its output is both sent to the gateway and stored for later
     * comparison.
     */
    private static final FastDateFormat SDF = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private TimedSmsRepository timedSmsRepository;

    @Autowired
    private SmsDetailPersonRepository smsDetailPersonRepository;

    @Override
    public synchronized void timedSend(SmsDetail smsDetail) {
        // Send time is compared as this formatted string, so changes below one second do not count
        // as a change.
        String sendTime = SDF.format(smsDetail.getSendTime());
        List<SmsDetailPerson> personList = smsDetailPersonRepository.findBySmsDetailId(smsDetail.getId());
        Map<String, SmsDetailPerson> personById = new HashMap<>();
        for (SmsDetailPerson person : personList) {
            personById.put(person.getId(), person);
        }
        Map<String, TimedSms> scheduled = new HashMap<>();
        for (TimedSms timedSms : timedSmsRepository.findBySmsDetailId(smsDetail.getId())) {
            SmsDetailPerson person = personById.get(timedSms.getSmsDetailPersonId());
            // A row is current only if its recipient still exists, it has an smsId, and mobile,
            // content and send time all match; a row without smsId, as left by a failed submit, is
            // cancelled and the recipient resubmitted.
            boolean current = person != null && StringUtils.isNotBlank(timedSms.getSmsId())
                && Objects.equals(person.getMobile(), timedSms.getMobile())
                && Objects.equals(smsDetail.getSmsContent(), timedSms.getSmsContent())
                && Objects.equals(sendTime, timedSms.getSendTime());
            if (current) {
                scheduled.put(timedSms.getSmsDetailPersonId(), timedSms);
            } else {
                // Stale rows are withdrawn at the gateway and deleted; if withdrawal throws, the
                // exception stops this call before any new submit.
                cancel(timedSms);
            }
        }
        for (SmsDetailPerson person : personList) {
            if (scheduled.containsKey(person.getId())) {
                continue;
            }
            SmsResponse smsResponse;
            try {
                // A gateway failure does not stop the loop: it becomes a response with code -1 and
                // the error text, and the row is still saved so the next call retries it.
                smsResponse = SendSmsHttpUtil.timedSend(person.getMobile(), smsDetail.getSmsContent(), sendTime);
            } catch (Exception e) {
                LOGGER.warn("定时短信提交失败：{}", e.getMessage());
                smsResponse = new SmsResponse();
                smsResponse.setCode(-1);
                smsResponse.setText(e.getMessage());
            }
            TimedSms timedSms = new TimedSms();
            timedSms.setId(Y9Guid.genGuid());
            timedSms.setSmsDetailId(smsDetail.getId());
            timedSms.setSmsDetailPersonId(person.getId());
            timedSms.setMobile(person.getMobile());
            timedSms.setSmsContent(smsDetail.getSmsContent());
            timedSms.setSendTime(sendTime);
            timedSms.setSmsId(smsResponse.getSmsId());
            timedSms.setSmsCode(smsResponse.getCode());
            timedSms.setCreateTime(new Date());
            timedSmsRepository.save(timedSms);
            // The recipient row mirrors the latest smsId and code so it shows the outcome of this
            // submit.
            person.setSmsId(smsResponse.getSmsId());
            person.setSmsCode(smsResponse.getCode());
            smsDetailPersonRepository.save(person);
        }
    }

    @Override
    public synchronized void deleteBySmsDetailId(String smsDetailId) {
        for (TimedSms timedSms : timedSmsRepository.findBySmsDetailId(smsDetailId)) {
            cancel(timedSms);
        }
    }

    /**
     * Withdraws one scheduled send and deletes its row. With no smsId there is nothing to
     * withdraw, so only the row goes; a failed withdrawal rethrows as IllegalStateException and
     * the row is kept.
     */
    private void cancel(TimedSms timedSms) {
        if (StringUtils.isNotBlank(timedSms.getSmsId())) {
            try {
                SmsResponse smsResponse = SendSmsHttpUtil.cancelTimedSend(timedSms.getSmsId());
                LOGGER.debug("取消定时短信 {}：{} {}", timedSms.getSmsId(), smsResponse.getCode(), smsResponse.getText());
            } catch (Exception e) {
                LOGGER.warn("取消定时短信失败：{}", e.getMessage());
                throw new IllegalStateException("取消定时短信失败：" + e.getMessage(), e);
            }
        }
        timedSmsRepository.delete(timedSms);
    }
}
