package net.garvolor.service;

import java.util.List;

/** Sends a short message through the SMS web service (SOAP). */
public interface SendSms4WSDLService {

    /**
     * Callers must handle a checked Exception as well as a false result.
     */
    boolean sms(String mobile, String smsContent) throws Exception;

    /**
     * Sends one content to every mobile in the list.
     */
    boolean smsList(List<String> mobileList, String smsContent) throws Exception;
}
