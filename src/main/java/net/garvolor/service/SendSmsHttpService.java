/*
 * Contract for sending one text message to a phone number, reporting success as a boolean.
 */
package net.garvolor.service;

public interface SendSmsHttpService {

    public boolean sms(String telephone, String content) throws Exception;

}
