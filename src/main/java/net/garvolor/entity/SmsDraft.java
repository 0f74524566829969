/*
 * Maps one person's saved text message draft to a row in RS_COMMON_SMS_DRAFT, holding the content,
 * whether to sign it and whether to send it later at sendTime. Lombok generates the accessors,
 * equals, hashCode and toString, plus the no-argument constructor that JPA needs to load rows.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@Entity
@TableCommit(value = "短信草稿表")
@Table(name = "RS_COMMON_SMS_DRAFT")
@NoArgsConstructor
public class SmsDraft implements java.io.Serializable {

    private static final long serialVersionUID = -3442694731145562811L;

    /**
     * No generator is declared, so the id must be set, for example through the one-argument
     * constructor, before the draft is saved.
     */
    @Id
    @FieldCommit(value = "主键")
    @Column(name = "ID", length = 50, nullable = false)
    private String id;

    /**
     * Each date is written to JSON as text in this pattern in the GMT+8 zone, and bound from
     * request parameters with the same pattern.
     */
    @FieldCommit(value = "创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @javax.persistence.Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    @FieldCommit(value = "更新时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @javax.persistence.Temporal(TemporalType.TIMESTAMP)
    @Column(name = "UPDATETIME")
    private Date updateTime;

    // 人员id
    @FieldCommit(value = "人员id")
    @Column(name = "PERSONID")
    private String personId;

    // 短信内容
    @FieldCommit(value = "短信内容")
    @Column(name = "SMSCONTENT", length = 500, nullable = false)
    private String smsContent;

    // 是否签名
    @FieldCommit(value = "是否署名")
    @Column(name = "SIGN", length = 10)
    private boolean sign;

    // 是否拟发
    @FieldCommit(value = "是否拟发")
    @Column(name = "DELAY", length = 10)
    private boolean delay;

    // 拟发时间
    @FieldCommit(value = "拟发时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @javax.persistence.Temporal(TemporalType.TIMESTAMP)
    @Column(name = "SENDTIME")
    private Date sendTime;

    /**
     * Not mapped to any column, so it is never stored and is null on every draft read from the
     * database.
     */
    @Transient
    private String sendTimeStr;

    /**
     * Sets only the id; every other field keeps its default, so both flags are false and all dates
     * are null.
     */
    public SmsDraft(String id) {
        this.id = id;
    }

}
