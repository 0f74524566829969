/*
 * Person data on top of OrgUnit: contact, identity, HR and status fields held as plain getters and
 * setters. Identity is decided by the inherited id: equals and hashCode both read getId(), so two
 * instances that share an id count as the same person. The isDeleted and isDisabled helpers wrap
 * the inherited Boolean flags so that callers get a plain boolean.
 */
package net.garvolor.model;

import java.util.Date;

/**
 * 人员
 */
public class Person extends OrgUnit {

    private static final long serialVersionUID = 1L;

    private String loginName;
    private String password;
    private String email;
    private String mobile;
    private String officePhone;
    private String avator;
    private String CAID;
    private String IDNum;
    private String weixinId;
    private String personType;
    private String hrStatus;
    private String duty;
    private String roles;
    private String originalID;
    /**
     * Boxed Integer fields stay null until they are set, so a caller that unboxes one must check
     * for null first.
     */
    private Integer sex;
    private Integer official;
    private Integer dutylevel;
    private Integer original;
    private Integer maritalStatus;
    /**
     * Unlike deleted and disabled, this flag has no null-safe is-accessor, so getTenantManager()
     * can return null.
     */
    private Boolean tenantManager;
    /**
     * The Date getters and setters hand over the same instance, so changing a returned Date also
     * changes this person.
     */
    private Date birthday;
    private Date worktime;
    private Date updateTime;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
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

    public String getWeixinId() {
        return weixinId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getHrStatus() {
        return hrStatus;
    }

    public void setHrStatus(String hrStatus) {
        this.hrStatus = hrStatus;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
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

    public Integer getOfficial() {
        return official;
    }

    public void setOfficial(Integer official) {
        this.official = official;
    }

    public Integer getDutylevel() {
        return dutylevel;
    }

    public void setDutylevel(Integer dutylevel) {
        this.dutylevel = dutylevel;
    }

    public Integer getOriginal() {
        return original;
    }

    public void setOriginal(Integer original) {
        this.original = original;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Boolean getTenantManager() {
        return tenantManager;
    }

    public void setTenantManager(Boolean tenantManager) {
        this.tenantManager = tenantManager;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getWorktime() {
        return worktime;
    }

    public void setWorktime(Date worktime) {
        this.worktime = worktime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    /**
     * Boolean.TRUE.equals treats a null flag as false. For example, null gives false and TRUE
     * gives true, so callers need no null check.
     */
    public boolean isDeleted() {
        return Boolean.TRUE.equals(getDeleted());
    }

    public boolean isDisabled() {
        return Boolean.TRUE.equals(getDisabled());
    }

    /** One person per id: recipient sets (SMS) gather a person once, however many ways it was chosen. */
    @Override
    public boolean equals(Object other) {
        // A person with a null id equals only itself, because the id check fails before any
        // comparison. An instance of a Person subclass with the same id also counts as equal.
        return this == other || other instanceof Person && getId() != null && getId().equals(((Person)other).getId());
    }

    @Override
    public int hashCode() {
        // The identity hash for a null id matches the same-instance rule in equals. Setting the id
        // later changes the hash, so the id must not change while the person is in a hash-based
        // set or map.
        return getId() == null ? System.identityHashCode(this) : getId().hashCode();
    }
}
