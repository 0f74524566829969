/*
 * Serves WorkCalendar entries by delegating to WorkCalendarRepository; it queries by user name or
 * by person id (otheruserguid) together with a startTime string. Queries named Containing match
 * any entry whose startTime text contains the given string, so a day string selects that day's
 * entries. One method reshapes entities into event maps, and one turns a 1-based page number into
 * a Spring Pageable. The other methods pass their arguments straight to the repository.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.WorkCalendar;
import net.garvolor.repository.WorkCalendarRepository;
import net.garvolor.service.WorkCalendarService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service("workCalendarService")
public class WorkCalendarServiceImpl implements WorkCalendarService {

    @Autowired
    private WorkCalendarRepository workCalendarRepository;

    /**
     * Matches a user name and a startTime containing the given text, and returns the entities;
     * getCalInfoByUserNameAndStartDate runs the same query but returns maps.
     */
    @Override
    public List<WorkCalendar> getCalByNameAndStartDate(String name, String startTime) {

        List<WorkCalendar> calByPidanddata =
            this.workCalendarRepository.getByOtherusernameAndStartTimeContaining(name, startTime);
        return calByPidanddata;
    }

    /**
     * 按人员ID查询日程，按开始时间排序
     *
     * @param personId
     * @return
     */
    @Override
    public List<WorkCalendar> findByPersonId(String personId) {
        return this.workCalendarRepository.getByOtheruserguidOrderByStartTime(personId);
    }

    /**
     * 获取用户某一天的日程列表
     *
     * @param userName
     * @param start
     * @return
     */
    @Override
    public List<Map<String, Object>> getCalInfoByUserNameAndStartDate(String userName, String start) {
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        List<WorkCalendar> list =
            this.workCalendarRepository.getByOtherusernameAndStartTimeContaining(userName, start);
        for (WorkCalendar workCalendar : list) {
            // Each entity becomes an event map in which content is exposed as description and
            // allDay is always false.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", workCalendar.getId());
            map.put("title", workCalendar.getTitle());
            map.put("start", workCalendar.getStartTime());
            map.put("end", workCalendar.getEndTime());
            map.put("description", workCalendar.getContent());
            map.put("isremind", workCalendar.getIsremind());
            map.put("remindtime", workCalendar.getRemindtime());
            map.put("otheruserguid", workCalendar.getOtheruserguid());
            map.put("creatorguid", workCalendar.getCreatorguid());
            map.put("creator", workCalendar.getCreator());
            map.put("activityguid", workCalendar.getActivityguid());
            map.put("allDay", false);
            listMap.add(map);
        }
        return listMap;
    }

    @Override
    public List<WorkCalendar> findByStartTime(String personId, String startTime) {
        // The match is strictly greater, so an entry whose startTime equals the given value is
        // excluded; results are in ascending startTime order.
        return this.workCalendarRepository.findByOtheruserguidAndStartTimeGreaterThanOrderByStartTime(personId,
            startTime);
    }

    @Override
    public List<String> getBeforByUserNameAndMaxDate(String personId, String startTime) {
        // Passes the arguments unchanged to a custom repository query.
        return this.workCalendarRepository.getBeforByUserNameAndMaxDate(personId, startTime);
    }

    @Override
    public List<WorkCalendar> findByOtheruserIdAndStartAndActivityguidIsNotNull(String otheruserguid,
        String startTime) {
        // Passes the arguments unchanged to a custom repository query.
        return this.workCalendarRepository.findByOtheruserIdAndStartAndActivityguidIsNotNull(otheruserguid, startTime);
    }

    /**
     * 分页查询开始时间晚于指定时间的日程，按开始时间倒序
     * 
     * @param personId
     * @param startTime
     * @param page 页码，从 1 开始
     * @param rows 每页条数
     * @return
     */
    @Override
    public Page<WorkCalendar> findByPersonIdAndStartTimeGreaterThan(String personId, String startTime, int page,
        int rows) {
        // page is 1-based, so page 3 with rows 10 becomes index 2, which holds items 21–30, and a
        // page of 0 or less gives the first page. Results come newest startTime first, and
        // PageRequest throws IllegalArgumentException when rows is below 1.
        Pageable pageable = PageRequest.of(page < 1 ? 0 : page - 1, rows, Sort.by(Sort.Direction.DESC, "startTime"));
        return this.workCalendarRepository.findByOtheruserguidAndStartTimeGreaterThan(personId, startTime, pageable);
    }

    @Override
    public List<WorkCalendar> findByPersonIdAndStartTimeLinke(String personId, String start) {
        // Matches startTime by substring for one person id, in ascending startTime order.
        return this.workCalendarRepository.findByOtheruserguidAndStartTimeContainingOrderByStartTime(personId, start);
    }

}
