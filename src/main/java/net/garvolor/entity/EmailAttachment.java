/*
 * JPA entity for table RS_COMMON_EMAIL_ATTACHMENT, one row per attachment, tied to a mail by
 * emailId. Each row points at a stored file through the store id, URL and name fields. Values are
 * set and read through plain getters and setters with no checks. The annotations fix column names
 * and lengths, and the text format of createTime for JSON output and request binding.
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

import net.garvolor.y9.annotation.FieldCommit;
import net.garvolor.y9.annotation.TableCommit;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 邮件附件
 */
@Entity
@Table(name = "RS_COMMON_EMAIL_ATTACHMENT")
@TableCommit("邮件附件")
public class EmailAttachment implements Serializable {

    /**
     * Fixed value, so Java serialization does not derive one from the class shape; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 8259583975872573080L;

    /**
     * 主键id
     */
    @Id
    @Column(name = "ID", length = 38, nullable = false)
    @FieldCommit("主键id")
    private String id;

    /**
     * 创建时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    @FieldCommit("创建时间")
    private Date createTime;

    /**
     * y9文件存储id
     */
    @Column(name = "Y9FILESTOREID", length = 38)
    @FieldCommit("y9文件存储id")
    private String y9FileStoreId;

    /**
     * y9文件存储url
     */
    @Column(name = "Y9FILESTOREURL")
    @FieldCommit("y9文件存储url")
    private String y9FileStoreUrl;

    /**
     * y9文件存储名称
     */
    @Column(name = "Y9FILESTORENAME")
    @FieldCommit("y9文件存储名称")
    private String y9FileStoreName;

    /**
     * 邮件id
     */
    @Column(name = "EMAILID")
    @FieldCommit("邮件id")
    private String emailId;

    /**
     * Size kept as display text of up to 50 characters, not as a number, so it cannot be summed or
     * compared numerically.
     */
    @Column(name = "DISPLAYSIZE", length = 50)
    @FieldCommit("文件大小（显示用）")
    private String displaySize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // getter and setter methods
    public Date getCreateTime() {
        // Returns the stored Date object itself, so a caller that modifies it modifies this
        // entity.
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getY9FileStoreId() {
        return y9FileStoreId;
    }

    public void setY9FileStoreId(String y9FileStoreId) {
        this.y9FileStoreId = y9FileStoreId;
    }

    public String getY9FileStoreUrl() {
        return y9FileStoreUrl;
    }

    public void setY9FileStoreUrl(String y9FileStoreUrl) {
        this.y9FileStoreUrl = y9FileStoreUrl;
    }

    public String getY9FileStoreName() {
        return y9FileStoreName;
    }

    public void setY9FileStoreName(String y9FileStoreName) {
        this.y9FileStoreName = y9FileStoreName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    /**
     * Stored as given; the 50-character column length is not checked here.
     */
    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

}
