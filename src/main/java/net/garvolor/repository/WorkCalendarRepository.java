/*
 * Reads a person's calendar entries, keyed by otheruserguid or otherusername. Because startTime is
 * a string, every filter on it is a string operation: substring, prefix or lexicographic
 * comparison.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.WorkCalendar;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 工作日程的存取
 */
public interface WorkCalendarRepository extends JpaRepository<WorkCalendar, String> {

    /**
     * Containing is a substring match, so any part of the startTime string selects the entries
     * that hold it.
     */
    List<WorkCalendar> getByOtherusernameAndStartTimeContaining(String otherusername, String startTime);

    List<WorkCalendar> getByOtheruserguidOrderByStartTime(String otheruserguid);

    /**
     * GreaterThan compares the strings character by character, so it follows time order only when
     * every stored value uses one fixed-width format.
     */
    List<WorkCalendar> findByOtheruserguidAndStartTimeGreaterThanOrderByStartTime(String otheruserguid,
        String startTime);

    Page<WorkCalendar> findByOtheruserguidAndStartTimeGreaterThan(String otheruserguid, String startTime,
        Pageable pageable);

    /**
     * Selects entries whose startTime contains the text anywhere and sorts them by that same
     * string.
     */
    List<WorkCalendar> findByOtheruserguidAndStartTimeContainingOrderByStartTime(String otheruserguid,
        String startTime);

    /** 某人在给定时间之前的日程开始时间，新的在前 */
    @Query("select w.startTime from WorkCalendar w where w.otheruserguid = ?1 and w.startTime < ?2 order by w.startTime desc")
    List<String> getBeforByUserNameAndMaxDate(String otheruserguid, String startTime);

    /** 某人在给定日期（开始时间以它开头）上关联了流程活动的日程 */
    @Query("select w from WorkCalendar w where w.otheruserguid = ?1 and w.startTime like concat(?2, '%') and w.activityguid is not null order by w.startTime")
    List<WorkCalendar> findByOtheruserIdAndStartAndActivityguidIsNotNull(String otheruserguid, String startTime);
}
