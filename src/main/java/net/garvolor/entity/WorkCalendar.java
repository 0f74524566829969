/*
 * Maps one work-calendar entry: title, start and end, content, a reminder flag and time, other
 * users' id and name, the creator's id and name, and an activity id, all stored as plain strings.
 * Because times and flags are strings, this class does no parsing or comparing; their format is
 * whatever callers write.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 工作日程
 */
@Entity
@Table(name = "RS_COMMON_WORK_CALENDAR")
public class WorkCalendar implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the caller with no generator; the column is 38 characters wide.
     */
    @Id
    @Column(length = 38)
    private String id;

    private String title;

    /**
     * startTime and endTime are strings, so any ordering on them in queries is textual; it matches
     * time order only when every value uses the same zero-padded layout.
     */
    private String startTime;

    private String endTime;

    /**
     * Widened to 4000 characters; the other string columns here use the JPA default of 255.
     */
    @Column(length = 4000)
    private String content;

    /**
     * isremind and remindtime are free strings; the class neither checks nor links them.
     */
    private String isremind;

    private String remindtime;

    /**
     * otheruserguid and otherusername are single columns of default width; if they carry several
     * users, all of them share one value.
     */
    private String otheruserguid;

    private String otherusername;

    private String creatorguid;

    private String creator;

    private String activityguid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsremind() {
        return isremind;
    }

    public void setIsremind(String isremind) {
        this.isremind = isremind;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public void setRemindtime(String remindtime) {
        this.remindtime = remindtime;
    }

    public String getOtheruserguid() {
        return otheruserguid;
    }

    public void setOtheruserguid(String otheruserguid) {
        this.otheruserguid = otheruserguid;
    }

    public String getOtherusername() {
        return otherusername;
    }

    public void setOtherusername(String otherusername) {
        this.otherusername = otherusername;
    }

    public String getCreatorguid() {
        return creatorguid;
    }

    public void setCreatorguid(String creatorguid) {
        this.creatorguid = creatorguid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getActivityguid() {
        return activityguid;
    }

    public void setActivityguid(String activityguid) {
        this.activityguid = activityguid;
    }
}
