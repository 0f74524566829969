/*
 * Maps one period during which a person held a position: the position's id and name, the person's
 * id and name, and a start and end timestamp. Names sit beside the ids in the same row, so an
 * entry can be shown without looking up the position or the person, and each entry gets a
 * generated UUID id.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 人员任岗历史
 */
@Entity
@Table(name = "RC8_ORG_POSITIONS_PERSONS_HISTORY")
public class ORGPositionsPersonsHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * uuid2 makes Hibernate assign a UUID string at persist, so callers leave id unset.
     */
    @Id
    @GeneratedValue(generator = "uuid2")
    @GenericGenerator(name = "uuid2", strategy = "uuid2")
    private String id;

    private String orgPositionId;

    private String orgPositionName;

    private String orgPersonId;

    private String orgPersonName;

    /**
     * Both times are TIMESTAMPs and either may be null; nothing here checks that endTime falls
     * after startTime.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date startTime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgPositionId() {
        return orgPositionId;
    }

    public void setOrgPositionId(String orgPositionId) {
        this.orgPositionId = orgPositionId;
    }

    public String getOrgPositionName() {
        return orgPositionName;
    }

    public void setOrgPositionName(String orgPositionName) {
        this.orgPositionName = orgPositionName;
    }

    public String getOrgPersonId() {
        return orgPersonId;
    }

    public void setOrgPersonId(String orgPersonId) {
        this.orgPersonId = orgPersonId;
    }

    public String getOrgPersonName() {
        return orgPersonName;
    }

    public void setOrgPersonName(String orgPersonName) {
        this.orgPersonName = orgPersonName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
