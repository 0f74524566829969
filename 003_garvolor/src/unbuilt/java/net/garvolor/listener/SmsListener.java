/*
 * Handles SMS events, usually on an async executor thread, after first binding the event's tenant
 * to the thread. CREATE and UPDATE both take the same add path: it either sends to each person
 * right away over HTTP or stores pending records and hands the detail to the timed sender. DELETE
 * cancels a message by removing its per-person records, the detail itself and its scheduled job.
 * Types other than these three do nothing.
 */
package net.garvolor.listener;

import java.util.Set;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.event.SmsEvent;
import net.garvolor.model.Person;
import net.garvolor.service.SmsDetailPersonService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.service.TimedSmsService;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SmsListener implements ApplicationListener<SmsEvent> {
    private static final Logger logger = LoggerFactory.getLogger(SmsListener.class);
    @Autowired
    private SmsDetailService smsDetailService;
    @Autowired
    private SmsDetailPersonService smsDetailPersonService;
    @Autowired
    private TimedSmsService timedSmsService;

    @Override
    @Async
    public void onApplicationEvent(SmsEvent smsEvent) {
        String tenantId = smsEvent.getTenantId();
        // This runs before any service call, so that each repository or service call made later on
        // this thread works against the event's tenant.
        Y9ThreadLocalHolder.setTenantId(tenantId);

        SmsDetail smsDetail = smsEvent.getSmsDetail();
        Set<Person> personSet = smsEvent.getPersonSet();

        if (smsEvent.getType().equals(SmsEvent.Type.CREATE)) { // 创建
            add(smsDetail, personSet);
        } else if (smsEvent.getType().equals(SmsEvent.Type.UPDATE)) { // 修改
            add(smsDetail, personSet);
        } else if (smsEvent.getType().equals(SmsEvent.Type.DELETE)) { // 删除
            cancel(smsDetail);
        }
    }

    /**
     * 添加短信
     *
     * @param smsDetail
     */
    private void add(SmsDetail smsDetail, Set<Person> personSet) {
        // For a delayed send, each person gets a record saved with a newly built SmsResponse,
        // because nothing has been sent yet. After that, a single timedSend call is made for the
        // whole detail.
        if (smsDetail.isDelay()) {// 延时发送
            for (Person person : personSet) {
                logger.debug("短信平台将于：" + smsDetail.getSendTime() + " 发送短信至：" + person.getMobile());
                smsDetailPersonService.save(smsDetail, person, new SmsResponse());
            }
            // 定时发送短信
            timedSmsService.timedSend(smsDetail);
        } else {
            // An immediate send makes one HTTP call per person and saves that person's record with
            // the response that comes back. An empty set sends nothing and saves nothing.
            for (Person person : personSet) {
                // 发送短信
                SmsResponse smsResponse = SendSmsHttpUtil.send(person.getMobile(), smsDetail.getSmsContent());
                smsDetailPersonService.save(smsDetail, person, smsResponse);
                logger.debug("短信平台发送短信至：" + person.getMobile() + ", Code：" + smsResponse.getCode());
            }
        }
    }

    /**
     * 取消待发短信
     *
     * @param smsDetail
     */
    private void cancel(SmsDetail smsDetail) {
        // Removal goes in order: per-person records first, then the detail, then its timed job.
        // All three are keyed by the same detail id.
        String smsDetailId = smsDetail.getId();
        smsDetailPersonService.deleteBySmsDetailId(smsDetailId);
        smsDetailService.delete(smsDetailId);
        timedSmsService.delete(smsDetailId);
        logger.debug("取消拟发短信：" + smsDetailId);
    }
}
