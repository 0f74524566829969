/*
 * JPA entity for rows of the INBOX table, where each row is one stored mail message identified by
 * the two-part JamesInboxPK (message name and repository name). Each row holds the message state,
 * any error text, the sender and recipients, and the remote host and address. It also holds the
 * message body and attributes as binary large objects and a last-modified timestamp.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

@Entity
@TableCommit("james邮件")
@Table(name = "INBOX")
@Data
@NoArgsConstructor
public class JamesInbox implements Serializable {

    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize; changing it
     * makes them unreadable.
     */
    private static final long serialVersionUID = 7442297221871327749L;

    /*
     * 复合主键
     */
    @EmbeddedId
    private JamesInboxPK jamesInboxPK;

    /**
     * 消息状态
     */
    @Column(name = "MESSAGE_STATE", length = 30, nullable = false)
    @FieldCommit("消息状态")
    private String messageState;

    /**
     * 错误信息
     */
    @Column(name = "ERROR_MESSAGE", length = 200)
    @FieldCommit("错误信息")
    private String errorMessage;

    /**
     * 发送人
     */
    @Column(name = "SENDER", length = 255)
    @FieldCommit("发送人")
    private String sender;

    /**
     * 接收人
     */
    @Column(columnDefinition = "TEXT", name = "RECIPIENTS", nullable = false)
    @FieldCommit("接收人")
    private String recipients;

    /**
     * 远程域名
     */
    @Column(name = "REMOTE_HOST", length = 255, nullable = false)
    @FieldCommit("远程域名")
    private String remoteHost;

    /**
     * 远程地址
     */
    @Column(name = "REMOTE_ADDR", length = 20, nullable = false)
    @FieldCommit("远程地址")
    private String remoteAddr;

    /**
     * 消息主题 转换成二进制
     */
    @Lob
    @Column(name = "MESSAGE_BODY", nullable = false)
    @FieldCommit("消息主题")
    private byte[] messageBody;

    /**
     * 消息内容属性 转换成二进制
     */
    @Lob
    @Column(name = "MESSAGE_ATTRIBUTES")
    @FieldCommit("消息内容属性")
    private byte[] messageAttributes;

    /**
     * 最后修改时间
     */
    @Column(name = "LAST_UPDATED", nullable = false)
    @FieldCommit("最后修改时间")
    protected Date lastUpdated;

}
