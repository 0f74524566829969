package net.garvolor.service;

import java.util.List;

/** Sends a short message at once through the SMS HTTP gateway. */
public interface SendSmsService {

    /**
     * Same signatures as SendSms4WSDLService, so call sites can use either.
     */
    boolean sms(String mobile, String smsContent) throws Exception;

    boolean smsList(List<String> mobileList, String smsContent) throws Exception;
}
