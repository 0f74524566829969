package net.garvolor.service;

import java.util.Date;
import java.util.Map;

import net.garvolor.entity.SmsDetail;

/** Short messages: saving and the sender's lists. */
public interface SmsDetailService {

    /**
     * The send time is a java.util.Date.
     */
    SmsDetail save(String userId, String smsContent, String systemName, Date sendTime);

    /**
     * Saves an already built SmsDetail entity.
     */
    SmsDetail save(SmsDetail smsDetail);

    /**
     * Records a message sent directly (not through SmsEvent): one receiver row per mobile of the comma-separated
     * list, each with the given send result code.
     */
    SmsDetail save(String tenantId, String userId, String mobiles, String smsContent, String systemName, int code,
        Date sendTime);

    SmsDetail getById(String id);

    /**
     * All filters and paging values are boxed. smsCode matches the send result code.
     */
    Map<String, Object> getListBySuccess(String content, String receiver, Integer smsCode, Integer page,
        Integer rows);

    /**
     * Same paging as getListBySuccess, filtered by the delay flag instead of a code.
     */
    Map<String, Object> getListByDelay(String content, String receiver, Boolean delay, Integer page, Integer rows);

    /**
     * Paging only, with no filters.
     */
    Map<String, Object> getAllList(Integer page, Integer rows);

    void delete(String id);
}
