/*
 * Motan RPC service that sends SMS through SendSmsHttpUtil and records each attempt through
 * SmsDetailService. Every method first rejects an empty tenantId or userId. It then sets the
 * tenant on Y9ThreadLocalHolder before any send or save, so later calls on the thread see that
 * tenant. A response code of 0 counts as success, and the code is stored with the detail. A timed
 * send stores the parsed send time and returns the detail id, which timedSendCancel uses to find
 * the provider's smsId.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.rpc.sms.SmsHttpManager;
import net.garvolor.service.SmsDetailService;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MotanService
public class SmsHttpManagerImpl implements SmsHttpManager {
    private static final Logger logger = LoggerFactory.getLogger(SmsHttpManagerImpl.class);

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    public SmsHttpManagerImpl(){
        System.out.println("create net.garvolor.rpc.motan.SmsHttpManagerImpl...");
    }

    @Override
    public boolean sendSmsHttp(String tenantId, String userId, String mobile, String smsContent,String systemName)
        throws Exception {
        // Only tenantId and userId are checked, so an empty mobile passes through to the send.
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId or mobile is null !");
        }
        logger.debug("短信平台即将发送短信至:"+mobile);
        // This is set before sending and saving, so both run with this tenant in the thread
        // holder.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        SmsResponse smsResponse = SendSmsHttpUtil.send(mobile, smsContent);
        // The detail is saved whatever the code is, and a null send time is passed for an
        // immediate send.
        smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, smsResponse.getCode(), null);
        return (smsResponse.getCode()==0);
    }

    @Override
    public boolean sendSmsHttpList(String tenantId,String userId,List<String> mobiles,
                                   String smsContent,String systemName) throws Exception {
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);

        // res starts true and is ANDed once per number, so an empty list returns true. Codes 0, 5,
        // 0 give false, yet all three numbers are still sent and saved.
        boolean res = true;
        for(String mobile:mobiles){
            logger.debug("短信平台即将发送短信至:"+mobile);
            SmsResponse smsResponse = SendSmsHttpUtil.send(mobile, smsContent);
            smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, smsResponse.getCode(), null);
            logger.debug("##########################发送短信，电话号码:"+mobile+", Code:"+smsResponse.getCode()+"##########################");
            // The && only skips the comparison, never the send, because each send has already
            // happened earlier in the loop body.
            res = res && smsResponse.getCode()==0;
        }
        return res;
    }

    @Override
    public String timedSend(String tenantId, String userId, String mobile, String sendTime, String smsContent,String systemName) throws Exception {
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId or mobile is null !");
        }
        logger.debug("短信平台定时发送短信至:"+mobile);
        Y9ThreadLocalHolder.setTenantId(tenantId);
        SmsResponse smsResponse = SendSmsHttpUtil.timedSend(mobile, smsContent, sendTime);
        // The parse runs after the provider call. A sendTime not in yyyy-MM-dd HH:mm:ss throws
        // ParseException after the timed send was requested and before any detail is saved.
        Date send = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendTime);
        SmsDetail smsDetail = smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, smsResponse.getCode(), send);
        // This id is the smsDetailId that timedSendCancel takes.
        return smsDetail.getId();
    }


    @Override
    public boolean timedSendCancel(String tenantId, String userId, String smsDetailId) throws Exception {
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId or mobile is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The detail saved by timedSend holds the provider's smsId, which the cancel call needs.
        SmsDetail smsDetail = smsDetailService.getById(smsDetailId);
        SmsResponse smsResponse = SendSmsHttpUtil.cancelTimedSend(smsDetail.getSmsId());
        // The detail is deleted only when the cancel returns code 0; otherwise it stays and false
        // is returned.
        if(smsResponse.getCode()==0){
            //取消成功后，删除短信明细
            smsDetailService.delete(smsDetailId);
        }
        return smsResponse.getCode()==0;
    }
}
