package net.garvolor.service;

import net.garvolor.entity.SmsDetail;

/**
 * Contract for deleting by id and for timed sending of an SmsDetail.
 */
public interface TimedSmsService {
    /**
     * delete
     *
     * @param id id
     */
    void delete(String id);

    /**
     * timedSend
     *
     * @param smsDetail smsDetail
     */
    void timedSend(SmsDetail smsDetail);
}
