/*
 * Maps one recipient of a sent text message to a row in RS_COMMON_SMSDETAIL_PERSON, tying the
 * recipient's id, name and mobile number to the parent SmsDetail and keeping the message id and
 * return code that sending reported for that recipient. Lombok generates the accessors, equals,
 * hashCode and toString from the fields, plus the no-argument constructor that JPA needs to load
 * rows.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TemporalType;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.format.annotation.DateTimeFormat;

@TableCommit(value = "短信接收人")
@Data
@Entity
@Table(name = "RS_COMMON_SMSDETAIL_PERSON")
@NoArgsConstructor
public class SmsDetailPerson implements java.io.Serializable {

    private static final long serialVersionUID = 3433021030960540053L;

    /**
     * The assigned strategy generates nothing, so the caller must set the id before the entity is
     * saved.
     */
    @Id
    @Column(name = "ID", length = 50, nullable = false)
    @FieldCommit(value = "主键")
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(strategy = "assigned", name = "uuid")
    private String id;

    /**
     * Written to JSON as text in this pattern in the GMT+8 zone, and bound from request parameters
     * with the same pattern.
     */
    @FieldCommit(value = "创建时间")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @javax.persistence.Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    // 短信id
    @ManyToOne(optional = false, cascade = CascadeType.REFRESH, fetch = FetchType.EAGER)
    @JoinColumn(name = "SMSDETAILID", referencedColumnName = "ID")
    @FieldCommit(value = "短信id")
    private SmsDetail smsDetail;

    // 接收人ID
    @Column(name = "RECEIVERID", length = 50)
    @FieldCommit(value = "接收人Id")
    private String receiverId;

    // 接收人
    @Column(name = "RECEIVER")
    @FieldCommit(value = "接收人")
    private String receiver;

    // 接收人手机号码
    @Column(name = "MOBILE", length = 11, nullable = false)
    @FieldCommit(value = "手机号码")
    private String mobile;

    @Column(name = "SMSID", length = 50)
    @FieldCommit(value = "发送的短信返回的主题id")
    private String smsId;

    /**
     * Starts at 0 on every new recipient row until a return code is set.
     */
    @Column(name = "SMSCODE")
    @FieldCommit(value = "发送短信返回码")
    private int smsCode = 0;

}
