/*
 * Maps the RS_COMMON_EMAIL table, one row per internal email. A row holds the subject, plain and
 * rich text, the kind, the sender's person, department and bureau, creation and send times, and
 * task, separation and SMS settings. The nested Type enum pairs each kind with the integer stored
 * in the type column. The owner flag is marked transient, so it is not persisted and is only set
 * while the object is in use. Jackson and Spring binding share one date pattern for the two
 * timestamps.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 内部邮件主体
 */
@Entity
@Table(name = "RS_COMMON_EMAIL")
public class Email implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 邮件种类
     */
    public enum Type {
        /**
         * The entity stores type as an Integer, so callers convert using getValue, for example
         * REPLY gives 2. No lookup from a number back to a constant is defined here.
         */
        NORMAL(1, "普通"), REPLY(2, "回复"), FORWARD(3, "转发");

        private final Integer value;
        /**
         * getName returns this label, not the constant name: NORMAL.getName() gives "普通", while
         * NORMAL.name() gives "NORMAL".
         */
        private final String name;

        Type(Integer value, String name) {
            this.value = value;
            this.name = name;
        }

        public Integer getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Required and at most 38 characters; the caller supplies it, for example through the id
     * constructor.
     */
    @Id
    @Column(name = "ID", length = 38, nullable = false)
    private String id;

    @Column(name = "SUBJECT", length = 500)
    private String subject;

    /**
     * Plain and rich text are both large-object columns, so their length is not bound by the
     * column defaults.
     */
    @Lob
    @Column(name = "TEXT")
    private String text;

    @Lob
    @Column(name = "RICHTEXT")
    private String richText;

    /**
     * Holds one of the Type values 1 to 3 when set through the enum; any other number or null is
     * also accepted.
     */
    @Column(name = "TYPE")
    private Integer type;

    @Column(name = "PERSONID", length = 38)
    private String personId;

    @Column(name = "PERSONNAME")
    private String personName;

    /**
     * These ids are plain strings up to 38 characters with no relation mapping, stored next to
     * their display names.
     */
    @Column(name = "DEPARTMENTID", length = 38)
    private String departmentId;

    @Column(name = "DEPARTMENTNAME")
    private String departmentName;

    @Column(name = "BUREAUID", length = 38)
    private String bureauId;

    @Column(name = "BUREAUNAME")
    private String bureauName;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "SENDTIME")
    private Date sendTime;

    /**
     * Primitive flags, so a new Email has task, separated and sms all false until they are set.
     */
    @Column(name = "TASK")
    private boolean task;

    @Column(name = "SEPARATED")
    private boolean separated;

    @Column(name = "SMS")
    private boolean sms;

    /**
     * Up to 1000 characters.
     */
    @Column(name = "SMSCONTENT", length = 1000)
    private String smsContent;

    /**
     * Not persisted, so it is false on every loaded entity until code sets it.
     */
    @Transient
    private boolean owner;

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    public Email() {}

    /**
     * Sets only the id and leaves every other field at its default.
     */
    public Email(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getBureauId() {
        return bureauId;
    }

    public void setBureauId(String bureauId) {
        this.bureauId = bureauId;
    }

    public String getBureauName() {
        return bureauName;
    }

    public void setBureauName(String bureauName) {
        this.bureauName = bureauName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isTask() {
        return task;
    }

    public void setTask(boolean task) {
        this.task = task;
    }

    public boolean isSeparated() {
        return separated;
    }

    public void setSeparated(boolean separated) {
        this.separated = separated;
    }

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
