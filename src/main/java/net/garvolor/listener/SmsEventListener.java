/*
 * Handles SMS events asynchronously. Create and update events either send each recipient's message
 * through the HTTP gateway at once or, for delayed messages, store per-recipient records and pass
 * the message to the timed-send service. Delete events cancel a pending message. Each event
 * carries its own tenant, which is set before any service call.
 */
package net.garvolor.listener;

import java.util.Set;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.event.SmsEvent;
import net.garvolor.event.SmsEvent.Type;
import net.garvolor.model.Person;
import net.garvolor.service.SmsDetailPersonService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9public.service.TimedSmsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 
 * @description 短信模块事件处理类
 */
@Component
public class SmsEventListener implements ApplicationListener<SmsEvent> {

    private static final Logger logger = LoggerFactory.getLogger(SmsEventListener.class);

    @Autowired
    private SmsDetailService smsDetailService;

    @Autowired
    private SmsDetailPersonService smsDetailPersonService;

    @Autowired
    private TimedSmsService timedSmsService;

    @Async
    @Override
    public void onApplicationEvent(SmsEvent smsEvent) {
        String tenantId = smsEvent.getTenantId();
        Y9LoginPersonHolder.setTenantId(tenantId);
        SmsDetail smsDetail = smsEvent.getSmsDetail();
        Set<Person> personSet = smsEvent.getPersonSet();
        // CREATE and UPDATE take the same path; any other type does nothing.
        if (smsEvent.getType().equals(Type.CREATE)) {
            add(smsDetail, personSet);
        } else if (smsEvent.getType().equals(Type.UPDATE)) {
            add(smsDetail, personSet);
        } else if (smsEvent.getType().equals(Type.DELETE)) {
            cancel(smsDetail, smsEvent.getUserId());
        }
    }

    /**
     * Both branches save one recipient record per person. With an empty person set nothing is
     * saved, though a delayed message is still passed to the timed-send service.
     */
    private void add(SmsDetail smsDetail, Set<Person> personSet) {
        if (smsDetail.isDelay()) {// 如果是延时短信，不发送到短信平台，入库后交给定时线程处理
            for (Person person : personSet) {
                logger.debug("短信平台将于：" + smsDetail.getSendTime() + " 发送短信至：" + person.getMobile());
                // A blank response is stored because nothing has been sent yet.
                smsDetailPersonService.save(smsDetail, person, new SmsResponse());
            }
            timedSmsService.timedSend(smsDetail);// 入库
        } else {
            for (Person person : personSet) {
                SmsResponse smsResponse;
                try {
                    // Each recipient is sent separately, so one failed number does not stop the
                    // rest of the set.
                    smsResponse = SendSmsHttpUtil.send(person.getMobile(), smsDetail.getSmsContent());
                } catch (Exception e) {
                    // The gateway could not be reached: the receiver is recorded as not sent (code -1).
                    logger.warn("短信平台发送短信至：" + person.getMobile() + " 失败：" + e.getMessage());
                    smsResponse = new SmsResponse();
                    smsResponse.setCode(-1);
                    smsResponse.setText(e.getMessage());
                }
                smsDetailPersonService.save(smsDetail, person, smsResponse);
                logger.debug("短信平台发送短信至：" + person.getMobile() + ", Code：" + smsResponse.getCode());
            }
        }
    }

    private void cancel(SmsDetail smsDetail, String userId) {
        // The event's detail may hold only the id, so the stored record is loaded to read the
        // sender.
        String smsDetailId = smsDetail.getId();
        // Only the sender may cancel a message.
        SmsDetail savedSmsDetail = smsDetailService.getById(smsDetailId);
        // A missing record, a null user or a different sender ends quietly, with nothing deleted.
        if (savedSmsDetail == null || userId == null || !userId.equals(savedSmsDetail.getSenderId())) {
            return;
        }
        // All three deletions use the same id: recipient rows, then the message, then its timed
        // task.
        smsDetailPersonService.deleteBySmsDetailId(smsDetailId);// 删除人员记录表记录
        smsDetailService.delete(smsDetailId);// 删除短信记录表记录
        timedSmsService.deleteBySmsDetailId(smsDetailId);// 删除定时短信任务表里的任务
        logger.debug("取消拟发短信：" + smsDetailId);
    }

}
