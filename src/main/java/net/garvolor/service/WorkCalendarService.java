/*
 * Reads work calendar entries by person id, user name or other-user id with start times passed as
 * Strings, as plain lists, as lists of maps, as a list of Strings, or as a Spring Data page taking
 * page and rows.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.WorkCalendar;

import org.springframework.data.domain.Page;

/**
 * 工作日程服务
 */
public interface WorkCalendarService {

    List<WorkCalendar> getCalByNameAndStartDate(String name, String startTime);

    List<WorkCalendar> findByPersonId(String personId);

    List<Map<String, Object>> getCalInfoByUserNameAndStartDate(String userName, String start);

    List<WorkCalendar> findByStartTime(String personId, String startTime);

    List<String> getBeforByUserNameAndMaxDate(String personId, String startTime);

    List<WorkCalendar> findByOtheruserIdAndStartAndActivityguidIsNotNull(String otheruserguid, String startTime);

    Page<WorkCalendar> findByPersonIdAndStartTimeGreaterThan(String personId, String startTime, int page, int rows);

    List<WorkCalendar> findByPersonIdAndStartTimeLinke(String personId, String start);
}
