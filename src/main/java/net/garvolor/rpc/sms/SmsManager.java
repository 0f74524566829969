/*
 * Sends a short message to one mobile or a list of mobiles for a tenant's user and a named system,
 * answering with a boolean and able to throw any exception.
 */
package net.garvolor.rpc.sms;

import java.util.List;

/**
 * 短信发送接口（Motan 导出，实现：rpc.motan.SmsManagerImpl）
 */
public interface SmsManager {

    boolean sendSms(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception;

    boolean sendSmsList(String tenantId, String userId, List<String> mobileList, String smsContent,
        String systemName) throws Exception;
}
