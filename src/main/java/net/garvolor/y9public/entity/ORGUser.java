/*
 * JPA entity that keeps a person's tenant fields (tenantID, tenantName, tenantLoginName) on the
 * same row as login, contact and organisation-path fields. It has the same fields as the AllUser
 * MongoDB document except jsonStr, so a field added to one is not present in the other until it is
 * added there too. The id is caller-assigned and personID is a separate column. equals and
 * hashCode are not overridden, so instances compare by reference.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 所有租户的人员登录信息实体
 */
@Entity
@Table(name = "RC8_ORG_USER")
public class ORGUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so id must be set before the entity is persisted; it need not
     * equal personID.
     */
    @Id
    private String id;

    private String personID;

    private String tenantID;

    private String tenantName;

    private String tenantLoginName;

    private String loginName;

    private String password;

    private String name;

    private String mobile;

    private String email;

    private String CAID;

    private String IDNum;

    /**
     * dn, guidPath, orderedPath and roles are declared with length 4000. Every other string column
     * here keeps the JPA default of 255, so longer values in those fields are refused or cut
     * depending on the database.
     */
    @Column(length = 4000)
    private String dn;

    @Column(length = 4000)
    private String guidPath;

    @Column(length = 4000)
    private String orderedPath;

    private String parentID;

    /**
     * roles is a single string column rather than a collection mapping, so callers must pack any
     * list of roles into this text and parse it back out.
     */
    @Column(length = 4000)
    private String roles;

    private String personType;

    private String weixinId;

    private String avator;

    private String originalID;

    /**
     * sex, original and tenantManager are boxed types, so null columns load as null, and unboxing
     * them without a check throws NullPointerException.
     */
    private Integer sex;

    private Integer original;

    private Boolean tenantManager;

    /**
     * No annotation here fills updateTime, so callers must assign it themselves.
     */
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

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantLoginName() {
        return tenantLoginName;
    }

    public void setTenantLoginName(String tenantLoginName) {
        this.tenantLoginName = tenantLoginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCAID() {
        return CAID;
    }

    public void setCAID(String CAID) {
        this.CAID = CAID;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getGuidPath() {
        return guidPath;
    }

    public void setGuidPath(String guidPath) {
        this.guidPath = guidPath;
    }

    public String getOrderedPath() {
        return orderedPath;
    }

    public void setOrderedPath(String orderedPath) {
        this.orderedPath = orderedPath;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getOriginalID() {
        return originalID;
    }

    public void setOriginalID(String originalID) {
        this.originalID = originalID;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getOriginal() {
        return original;
    }

    public void setOriginal(Integer original) {
        this.original = original;
    }

    public Boolean getTenantManager() {
        return tenantManager;
    }

    public void setTenantManager(Boolean tenantManager) {
        this.tenantManager = tenantManager;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
