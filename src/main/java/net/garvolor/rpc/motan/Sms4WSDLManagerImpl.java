/*
 * Motan RPC service for SMS sent through SendSms4WSDLService, logging each outcome through
 * SmsDetailService. Both methods reject an empty tenantId or userId, set the tenant on
 * Y9ThreadLocalHolder and send. They then save one detail with code 0 when the service returns
 * true and -1 otherwise.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.rpc.sms.Sms4WSDLManager;
import net.garvolor.service.SendSms4WSDLService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;

@MotanService(basicService = "y9MotanBasicServiceConfig")
public class Sms4WSDLManagerImpl implements Sms4WSDLManager {

    @Resource(name = "sendSms4WSDLService")
    private SendSms4WSDLService sendSms4WSDLService;

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    public Sms4WSDLManagerImpl(){
        System.out.println("create net.garvolor.rpc.motan.Sms4WSDLManagerImpl...");
    }

	@Override
	public boolean sendSms4WSDL(String tenantId, String userId, String mobile,
			String smsContent, String systemName) throws Exception{
	    if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
		boolean b = sendSms4WSDLService.sms(mobile, smsContent);
		if(b){
            smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, 0, null);
        }else{
            smsDetailService.save(tenantId, userId, mobile, smsContent, systemName, -1, null);
        }
		// The returned flag is the service result unchanged; an exception from the save propagates
		// instead.
		return b;
	}

	@Override
	public boolean sendSmsList4WSDL(String tenantId,String userId,List<String> mobileList,
									String smsContent,String systemName) throws Exception{
        if(StringUtils.isEmpty(tenantId) || StringUtils.isEmpty(userId)){
            throw new Exception("tenantId or userId is null !");
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        //WSDL集合发送短信，只调用一次方法
        boolean b = sendSms4WSDLService.smsList(mobileList, smsContent);
        // The list goes to the service in one call, and one detail stores all numbers joined by
        // commas. The single code therefore covers the whole list rather than each number.
        String mobiles = Y9Util.join(mobileList, ",");
        if(b){
            smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, 0, null);
        }else{
            smsDetailService.save(tenantId, userId, mobiles, smsContent, systemName, -1, null);
        }
        return b;
    }
}
