/*
 * Sends a short message to one mobile or to a list of mobiles through the SMS web service, for a
 * tenant's user and a named system; each call answers with a boolean and may throw any exception.
 */
package net.garvolor.rpc.sms;

import java.util.List;

/**
 * 经短信 web service 发送短信的接口（Motan 导出，实现：rpc.motan.Sms4WSDLManagerImpl）
 */
public interface Sms4WSDLManager {

    boolean sendSms4WSDL(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception;

    boolean sendSmsList4WSDL(String tenantId, String userId, List<String> mobileList, String smsContent,
        String systemName) throws Exception;
}
