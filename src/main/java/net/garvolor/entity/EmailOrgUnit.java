/*
 * Stores a mail's addressees as chosen units (a person, a department, a custom group or a
 * receiving department) rather than as single people, keyed by an id the caller assigns. The type
 * and orgUnitType columns hold the integer values of the two nested enums, not the enums
 * themselves. Callers therefore store getValue() and compare against it when reading rows back.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 邮件收件对象（人员、部门、自定义组）：草稿时保存，发送时展开为收件人后删除
 */
@Entity
@Table(name = "RS_COMMON_EMAIL_ORGUNIT")
public class EmailOrgUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 收件种类；密送的值最大
     */
    public enum Type {
        /**
         * TO, CC and BCC use the same numbers 1, 2 and 3 as EmailReceiver.Type, so a stored type
         * can be copied onto a receiver row unchanged.
         */
        TO(1), CC(2), BCC(3);

        private final Integer value;

        Type(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * 组织单元种类
     */
    public enum OrgUnitType {
        /**
         * Values start at 0 for PERSON. A row whose orgUnitType column is left null reads back as
         * a null Integer, not as 0.
         */
        PERSON(0), DEPARTMENT(1), CUSTOM_GROUP(2), RECEIVE_DEPT(3);

        private final Integer value;

        OrgUnitType(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * No generator is declared, so the id must be set before the entity is persisted. The column
     * allows up to 38 characters.
     */
    @Id
    @Column(name = "ID", length = 38, nullable = false)
    private String id;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    @Column(name = "EMAILID", length = 38)
    private String emailId;

    @Column(name = "TYPE")
    private Integer type;

    @Column(name = "ORGUNITID", length = 38)
    private String orgUnitId;

    @Column(name = "ORGUNITNAME")
    private String orgUnitName;

    @Column(name = "ORGUNITTYPE")
    private Integer orgUnitType;

    public EmailOrgUnit() {}

    /**
     * Leaves id, emailId, type and createTime null; at least the id must be filled in before
     * saving.
     */
    public EmailOrgUnit(String orgUnitId, String orgUnitName, Integer orgUnitType) {
        this.orgUnitId = orgUnitId;
        this.orgUnitName = orgUnitName;
        this.orgUnitType = orgUnitType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(String orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public Integer getOrgUnitType() {
        return orgUnitType;
    }

    public void setOrgUnitType(Integer orgUnitType) {
        this.orgUnitType = orgUnitType;
    }
}
