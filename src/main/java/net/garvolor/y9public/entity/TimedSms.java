/*
 * JPA entity for RS_COMMON_TIMED_SMS, one row for each message and receiver pair. Each row holds
 * the text, the receiver's mobile number, the intended send time and what the gateway returned.
 * The TableCommit and FieldCommit annotations carry a descriptive label for the table and for each
 * column. TimedSmsRepository gathers all rows of one message through smsDetailId.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

/** One timed short message handed to the SMS gateway for one receiver, kept so it can be withdrawn. */
@Entity
@TableCommit("定时短信任务表")
@Table(name = "RS_COMMON_TIMED_SMS")
public class TimedSms implements Serializable {

    private static final long serialVersionUID = -1442187000452316395L;

    /**
     * The caller assigns the key, since no generator is declared; the column is at most 50
     * characters and may not be null.
     */
    @Id
    @FieldCommit("主键")
    @Column(name = "ID", length = 50, nullable = false)
    private String id;

    /**
     * This value is required and shared by every receiver row of the same message, so
     * findBySmsDetailId returns one row per receiver.
     */
    @FieldCommit("短信id")
    @Column(name = "SMSDETAILID", length = 50, nullable = false)
    private String smsDetailId;

    @FieldCommit("短信接收人记录id")
    @Column(name = "SMSDETAILPERSONID", length = 50)
    private String smsDetailPersonId;

    @FieldCommit("手机号码")
    @Column(name = "MOBILE", length = 50)
    private String mobile;

    @FieldCommit("短信内容")
    @Column(name = "SMSCONTENT", length = 1000)
    private String smsContent;

    /**
     * The send time is kept as a string of at most 20 characters rather than a date, so its format
     * is whatever the caller writes; nothing here parses it.
     */
    @FieldCommit("拟发时间")
    @Column(name = "SENDTIME", length = 20)
    private String sendTime;

    @FieldCommit("短信平台返回的短信id")
    @Column(name = "SMSID", length = 50)
    private String smsId;

    /**
     * This is a primitive int, so a new instance holds 0 until the gateway's code is set.
     */
    @FieldCommit("短信平台返回码")
    @Column(name = "SMSCODE")
    private int smsCode;

    /**
     * Stored with both date and time (TIMESTAMP), not with the date only.
     */
    @FieldCommit("创建时间")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmsDetailId() {
        return smsDetailId;
    }

    public void setSmsDetailId(String smsDetailId) {
        this.smsDetailId = smsDetailId;
    }

    public String getSmsDetailPersonId() {
        return smsDetailPersonId;
    }

    public void setSmsDetailPersonId(String smsDetailPersonId) {
        this.smsDetailPersonId = smsDetailPersonId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public int getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(int smsCode) {
        this.smsCode = smsCode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
