/*
 * Maps one record of a person being moved: the person's id and name, the department's id and name,
 * and when the record was created. Names are copied into the row beside the ids, so a record can
 * be read without looking up the person or the department.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 人员移动记录
 */
@Entity
@Table(name = "RC8_ORG_PERSON_MOVE")
public class ORGPersonMove implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the caller; no generator is declared.
     */
    @Id
    private String id;

    private String personId;

    private String personName;

    private String deptId;

    private String deptName;

    /**
     * TIMESTAMP keeps the time of day; this class does not fill createTime, so it stays null
     * unless the caller sets it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
