/*
 * Maps one position on top of what it inherits from ORGBase: the department id as a plain string,
 * duty text and duty type, an Integer duty level with a separate name for it, a type string, and
 * four wide text columns for roles, person names, leader and manager. No field is a JPA relation,
 * so none of the departments or persons it refers to are loaded with a position.
 */
package net.garvolor.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 岗位
 */
@Entity
@Table(name = "RC8_ORG_POSITION")
public class ORGPosition extends ORGBase {

    private static final long serialVersionUID = 1L;

    private String departmentId;

    private String duty;

    private String dutyType;

    /**
     * dutyLevel (Integer) and dutyLevelName (String) are separate columns; setting one does not
     * update the other, so callers must keep them in step.
     */
    private Integer dutyLevel;

    private String dutyLevelName;

    private String type;

    /**
     * These four columns are widened to 4000 characters; each holds one string, so several entries
     * must share that value and its length limit.
     */
    @Column(length = 4000)
    private String roles;

    @Column(length = 4000)
    private String personNames;

    @Column(length = 4000)
    private String leader;

    @Column(length = 4000)
    private String manager;

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public Integer getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(Integer dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    public String getDutyLevelName() {
        return dutyLevelName;
    }

    public void setDutyLevelName(String dutyLevelName) {
        this.dutyLevelName = dutyLevelName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getPersonNames() {
        return personNames;
    }

    public void setPersonNames(String personNames) {
        this.personNames = personNames;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
