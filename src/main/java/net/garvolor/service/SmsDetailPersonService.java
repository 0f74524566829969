/*
 * Stores the receivers of a short message and their send state: one receiver with the gateway's
 * SmsResponse returns its row, while a whole set of persons is saved with no result; rows are
 * found by id or message id and listed by page and rows into a map.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.model.Person;

/** Receivers of short messages and their send state. */
public interface SmsDetailPersonService {

    SmsDetailPerson save(SmsDetail smsDetail, Person person, SmsResponse smsResponse);

    void save(SmsDetail smsDetail, Set<Person> personSet);

    void delete(List<String> idList);

    void deleteBySmsDetailId(String smsDetailId);

    SmsDetailPerson findById(String id);

    List<SmsDetailPerson> findBySmsDetailId(String smsDetailId);

    Map<String, Object> getListByReceiver(String content, Integer page, Integer rows);
}
