package net.garvolor.y9public.service;

import net.garvolor.entity.SmsDetail;

/** Timed short messages: handed to the SMS gateway with their send time, and withdrawn there. */
public interface TimedSmsService {

    /** Schedules the message for each of its receivers not yet scheduled with its current content and time. */
    void timedSend(SmsDetail smsDetail);

    /** Withdraws every scheduled send of the message at the gateway and forgets it. */
    void deleteBySmsDetailId(String smsDetailId);
}
