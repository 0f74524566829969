/*
 * Sends short messages through the SMS HTTP gateway for a tenant's user and a named system, to one
 * mobile, a list of mobiles or a set of Person records, and also schedules sends for a given time
 * passed as a String. Immediate sends answer with a boolean, timed sends answer with a String, and
 * a scheduled send is cancelled by a short-message detail id; every method may throw any
 * exception.
 */
package net.garvolor.rpc.sms;

import java.util.List;
import java.util.Set;

import net.garvolor.model.Person;

/**
 * 经短信 HTTP 网关发送（含定时发送）短信的接口（Motan 导出，实现：rpc.motan.SmsHttpManagerImpl）
 */
public interface SmsHttpManager {

    boolean sendSmsHttp(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception;

    boolean sendSmsHttpList(String tenantId, String userId, List<String> mobileList, String smsContent,
        String systemName) throws Exception;

    boolean sendSmsHttpPersonSet(String tenantId, String userId, Set<Person> personSet, String smsContent,
        String systemName) throws Exception;

    String timedSend(String tenantId, String userId, String mobile, String sendTime, String smsContent,
        String systemName) throws Exception;

    String timedSendList(String tenantId, String userId, List<String> mobileList, String sendTime,
        String smsContent, String systemName) throws Exception;

    boolean timedSendCancel(String tenantId, String userId, String smsDetailId) throws Exception;
}
