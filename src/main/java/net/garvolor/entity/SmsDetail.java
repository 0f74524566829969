/*
 * Maps one short message to a table and gives its two dates JSON and request-binding formats.
 * Spring binds them from the pattern "yyyy-MM-dd HH:mm:ss", and Jackson writes them in the same
 * pattern at GMT+8, while sendTimeStr is an extra string kept beside them but never stored. The id
 * is not generated, so callers build the object with SmsDetail(String id) or call setId before
 * saving.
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
import javax.persistence.Transient;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

import org.springframework.format.annotation.DateTimeFormat;

/** One short message as written by its sender; its receivers are the SmsDetailPerson rows. */
@Entity
@TableCommit("短信信息表")
@Table(name = "RS_COMMON_SMSDETAIL")
public class SmsDetail implements Serializable {

    private static final long serialVersionUID = 2318826413527380712L;

    /**
     * Not generated: the value must be set before persisting, fit in 50 characters, and the column
     * is declared NOT NULL.
     */
    @Id
    @FieldCommit("主键")
    @Column(name = "ID", length = 50, nullable = false)
    private String id;

    /**
     * The JSON timezone is fixed at GMT+8 whatever the server's zone, so an instant at 00:30:00
     * UTC is written with the time 08:30:00.
     */
    @FieldCommit("创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    @FieldCommit("发送时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "SENDTIME")
    private Date sendTime;

    @Transient
    private String sendTimeStr;

    /**
     * Primitive booleans, so a new message starts with delay and sign both false, and these
     * columns never receive null from this class.
     */
    @FieldCommit("是否拟发")
    @Column(name = "DELAY")
    private boolean delay;

    @FieldCommit("是否署名")
    @Column(name = "SIGN")
    private boolean sign;

    @FieldCommit("发送人id")
    @Column(name = "SENDERID", length = 50)
    private String senderId;

    @FieldCommit("发送人")
    @Column(name = "SENDER", length = 100)
    private String sender;

    @FieldCommit("来源")
    @Column(name = "SOURCE", length = 100)
    private String source;

    /**
     * The column is declared 1000 characters long; this class does not check the length of the
     * text.
     */
    @FieldCommit("短信内容")
    @Column(name = "SMSCONTENT", length = 1000)
    private String smsContent;

    /**
     * No-argument constructor that JPA uses to build instances when loading rows; it leaves id
     * null.
     */
    public SmsDetail() {
    }

    /**
     * Sets only the id; every other field keeps its default, null for objects and false for delay
     * and sign.
     */
    public SmsDetail(String id) {
        this.id = id;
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

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
}
