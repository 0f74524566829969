/*
 * Motan RPC service that sends SMS through SendSmsService and logs each send with
 * SmsDetailService. After rejecting an empty tenantId or userId, each method sets the tenant on
 * Y9ThreadLocalHolder and sends. It then saves one detail, with code 0 on success or -1 on
 * failure, and returns the send result.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.rpc.sms.SmsManager;
import net.garvolor.service.SendSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;

@MotanService(basicService = "y9MotanBasicServiceConfig")
public class SmsManagerImpl implements SmsManager {

    @Resource(name = "sendSmsService")
    private SendSmsService sendSmsService;

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    public SmsManagerImpl(){
        System.out.println("create net.garvolor.rpc.motan.SmsManagerImpl...");
    }

	@Override
	public boolean sendSms(String tenantId, String userId, String mobile,
				String smsContent,String systemName) throws Exception{
	    if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
		// The boolean from the service maps to the stored code below: true becomes 0 and false
		// becomes -1.
		boolean b = sendSmsService.sms(mobile, smsContent);
		if(b){
		    smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, 0, null);
        }else{
		    smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, -1, null);
        }
		return b;
	}

	@Override
	public boolean sendSmsList(String tenantId,String userId,List<String> mobileList,
									String smsContent,String systemName) throws Exception{
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        //集合发送短信，只调用一次方法
        boolean b = sendSmsService.smsList(mobileList, smsContent);
        // The whole list is recorded as one detail whose mobile field holds the numbers joined by
        // commas, so ["111","222"] becomes "111,222". A failure is logged once for the entire
        // list.
        String mobiles = Y9Util.join(mobileList, ",");
        if(b){
            smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, 0, null);
        }else{
            smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, -1, null);
        }
        return b;
    }
}
