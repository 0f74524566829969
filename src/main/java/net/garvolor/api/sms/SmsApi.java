package net.garvolor.api.sms;

import java.util.List;

import org.springframework.web.bind.annotation.RequestParam;

/** Short messages sent at once through the SMS HTTP gateway (REST form of rpc.sms.SmsManager). */
public interface SmsApi {

    boolean sendSms(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception;

    /**
     * Only the mobile list names its request parameter, mobileList; the other parameters declare
     * no binding here.
     */
    boolean sendSmsList(String tenantId, String userId, @RequestParam("mobileList") List<String> mobileList,
        String smsContent, String systemName) throws Exception;
}
