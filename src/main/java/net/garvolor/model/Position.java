/*
 * Extends OrgUnit with the fields of a position: its department, duty and level details, type,
 * roles, assigned person names, leader, manager and two order numbers. Every accessor only gets or
 * sets its field, with no validation or derived values.
 */
package net.garvolor.model;

/**
 * 岗位
 */
public class Position extends OrgUnit {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a plain String id, and nothing here checks that it names an existing department.
     */
    private String departmentId;
    private String duty;
    private String dutyType;
    /**
     * The level is kept twice, as dutyLevelName and as the Integer dutyLevel, and nothing here
     * keeps the two in step.
     */
    private String dutyLevelName;
    private Integer dutyLevel;
    private String type;
    /**
     * roles and personNames are each one String, so any list format inside them is set by whoever
     * fills them.
     */
    private String roles;
    private String personNames;
    private String leader;
    private String manager;
    /**
     * Both order fields are Integer and stay null until set.
     */
    private Integer groupOrder;
    private Integer positionOrder;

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

    public String getDutyLevelName() {
        return dutyLevelName;
    }

    public void setDutyLevelName(String dutyLevelName) {
        this.dutyLevelName = dutyLevelName;
    }

    public Integer getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(Integer dutyLevel) {
        this.dutyLevel = dutyLevel;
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

    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Integer getPositionOrder() {
        return positionOrder;
    }

    public void setPositionOrder(Integer positionOrder) {
        this.positionOrder = positionOrder;
    }
}
