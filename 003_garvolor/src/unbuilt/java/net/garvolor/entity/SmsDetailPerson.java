/*
 * JPA entity for one recipient of an SMS, stored in Y9_COMMON_SMSDETAIL_PERSON and tied to its
 * parent SmsDetail through the SMSDETAILID column. It keeps who received the message and what the
 * send returned: the returned SMS id and a numeric return code. The id uses Hibernate's "assigned"
 * strategy, so the caller must set it before the row is persisted.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

import org.hibernate.annotations.Comment;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Entity
@Table(name = "Y9_COMMON_SMSDETAIL_PERSON")
@Comment("短信接收人")
public class SmsDetailPerson implements Serializable {

    private static final long serialVersionUID = 3433021030960540053L;

    /**
     * 主键
     */
    @Id
    @Column(name = "ID", length = 50, nullable = false)
    @Comment("主键")
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "assigned")
    private String id;

    /**
     * 创建时间
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    @Comment("创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8", shape = JsonFormat.Shape.STRING)
    private Date createTime;

    /**
     * optional = false means every row must reference a SmsDetail. Only REFRESH cascades, so
     * saving or deleting a recipient never saves or deletes its SmsDetail. EAGER loads the parent
     * together with each recipient.
     */
    @ManyToOne(cascade = CascadeType.REFRESH, fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "SMSDETAILID", referencedColumnName = "ID")
    @Comment("短信id")
    private SmsDetail smsDetail;

    /**
     * 接收人Id
     */
    @Column(name = "RECEIVERID", length = 50)
    @Comment("接收人Id")
    private String receiverId;

    /**
     * 接收人
     */
    @Column(name = "RECEIVER")
    @Comment("接收人")
    private String receiver;

    /**
     * 手机号码
     */
    @Column(name = "MOBILE", length = 11, nullable = false)
    @Comment("手机号码")
    private String mobile;

    /**
     * 发送的短信返回的主题id
     */
    @Column(name = "SMSID", length = 50)
    @Comment("发送的短信返回的主题id")
    private String smsId;

    /**
     * 发送短信返回码
     */
    @Column(name = "SMSCODE")
    @Comment("发送短信返回码")
    private int smsCode = 0;

}
