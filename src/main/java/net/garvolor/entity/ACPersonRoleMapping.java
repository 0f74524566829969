/*
 * Maps one row of RC8_AC_PERSON_ROLE_MAPPING, which assigns a role to a person. The row keeps the
 * person and role ids along with copies of their names, the parent and tenant ids, and the app and
 * system names. It is a plain JPA bean with a caller-assigned id. Nothing here sets the
 * timestamps, so they hold only what is written to them.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 人员拥有的角色
 */
@Entity
@Table(name = "RC8_AC_PERSON_ROLE_MAPPING")
public class ACPersonRoleMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * These are plain strings, not entity relations, so neither JPA nor this class checks that a
     * person or role with that id exists.
     */
    private String personID;

    /**
     * Kept as a copy in this row; nothing here keeps it in step with the person record, and the
     * same holds for the role, app and system names.
     */
    private String personName;

    private String roleID;

    private String roleName;

    private String parentID;

    private String tenantID;

    private String appName;

    private String systemName;

    private String systemCnName;

    /**
     * Up to 4000 characters.
     */
    @Column(length = 4000)
    private String description;

    /**
     * Stored with date and time; both timestamps stay null unless a caller sets them.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemCnName() {
        return systemCnName;
    }

    public void setSystemCnName(String systemCnName) {
        this.systemCnName = systemCnName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
