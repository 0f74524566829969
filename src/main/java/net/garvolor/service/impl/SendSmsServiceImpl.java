/*
 * Sends short messages through SendSmsHttpService, one request per mobile.
 */
package net.garvolor.service.impl;

import java.util.List;

import net.garvolor.service.SendSmsHttpService;
import net.garvolor.service.SendSmsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** Sends short messages at once through the SMS HTTP gateway, one request per mobile. */
@Service("sendSmsService")
public class SendSmsServiceImpl implements SendSmsService {

    @Autowired
    private SendSmsHttpService sendSmsHttpService;

    @Override
    public boolean sms(String mobile, String smsContent) throws Exception {
        return sendSmsHttpService.sms(mobile, smsContent);
    }

    @Override
    public boolean smsList(List<String> mobileList, String smsContent) throws Exception {
        // The flag starts true only for a non-empty list, so an empty list returns false. &= does
        // not short-circuit, so every mobile is still tried after a failure, and the result is
        // true only if all sends succeeded. An exception stops the loop.
        boolean all = !mobileList.isEmpty();
        for (String mobile : mobileList) {
            all &= sendSmsHttpService.sms(mobile, smsContent);
        }
        return all;
    }
}
