/*
 * Carries one row of an email or recipient list to the client: ids, subject and text, the sender's
 * name, department and bureau as display strings, and flags for attachment, read state and task.
 * It is a plain mutable bean with a getter and setter for each field and no logic, so whoever
 * fills it decides every value. Jackson writes both dates as text in one fixed pattern and zone,
 * and the boolean flags stay false until set.
 */
package net.garvolor.controller.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * 邮件列表、收件人列表的一行
 */
public class EmailReceiverDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * Serialized as text in GMT+8, so an instant at 00:30 UTC on some day is written as that day's
     * 08:30:00.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    private String emailId;

    private String subject;

    private String text;

    private String fromPersonName;

    private String fromPersonDept;

    private String fromPersonBureau;

    /**
     * A single string rather than a list, so several recipients must already be joined by whoever
     * fills it.
     */
    private String toPersonNames;

    /**
     * Primitive, so a row built without setting it reports no attachment.
     */
    private boolean attachment;

    private boolean read;

    /**
     * Same pattern and zone as createTime; it may be null, and Jackson then writes null.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date readTime;

    private boolean task;

    /**
     * Boxed, so unlike the boolean flags it can be null when never set.
     */
    private Integer emailType;

    private String opinion;

    private String folderStr;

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

    public String getFromPersonName() {
        return fromPersonName;
    }

    public void setFromPersonName(String fromPersonName) {
        this.fromPersonName = fromPersonName;
    }

    public String getFromPersonDept() {
        return fromPersonDept;
    }

    public void setFromPersonDept(String fromPersonDept) {
        this.fromPersonDept = fromPersonDept;
    }

    public String getFromPersonBureau() {
        return fromPersonBureau;
    }

    public void setFromPersonBureau(String fromPersonBureau) {
        this.fromPersonBureau = fromPersonBureau;
    }

    public String getToPersonNames() {
        return toPersonNames;
    }

    public void setToPersonNames(String toPersonNames) {
        this.toPersonNames = toPersonNames;
    }

    public boolean isAttachment() {
        return attachment;
    }

    public void setAttachment(boolean attachment) {
        this.attachment = attachment;
    }

    /**
     * Jackson exposes the is-getters as properties named read, attachment and task.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

    public boolean isTask() {
        return task;
    }

    public void setTask(boolean task) {
        this.task = task;
    }

    public Integer getEmailType() {
        return emailType;
    }

    public void setEmailType(Integer emailType) {
        this.emailType = emailType;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getFolderStr() {
        return folderStr;
    }

    public void setFolderStr(String folderStr) {
        this.folderStr = folderStr;
    }
}
