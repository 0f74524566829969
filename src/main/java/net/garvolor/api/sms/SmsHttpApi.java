/*
 * Declares sending to a single mobile, a mobile list or a person set, either at once or at a given
 * send time. Immediate sends report success as a boolean, timed sends return a String, and
 * timedSendCancel takes a detail id. Every method takes the tenant and user first and may throw.
 */
package net.garvolor.api.sms;

import java.util.List;
import java.util.Set;

import net.garvolor.model.Person;

import org.springframework.web.bind.annotation.RequestParam;

/** Short messages saved and sent (or timed) through SmsEvent (REST form of rpc.sms.SmsHttpManager). */
public interface SmsHttpApi {

    boolean sendSmsHttp(String tenantId, String userId, String mobile, String smsContent, String systemName)
        throws Exception;

    /**
     * The list is read from the mobileList request parameter.
     */
    boolean sendSmsHttpList(String tenantId, String userId, @RequestParam("mobileList") List<String> mobileList,
        String smsContent, String systemName) throws Exception;

    boolean sendSmsHttpPersonSet(String tenantId, String userId, Set<Person> personSet, String smsContent,
        String systemName) throws Exception;

    String timedSend(String tenantId, String userId, String mobile, String sendTime, String smsContent,
        String systemName) throws Exception;

    String timedSendList(String tenantId, String userId, @RequestParam("mobileList") List<String> mobileList,
        String sendTime, String smsContent, String systemName) throws Exception;

    boolean timedSendCancel(String tenantId, String userId, String smsDetailId) throws Exception;
}
