/*
 * Holds one person's copy of a mail. Each row links to an Email through the EMAILID join column
 * and records the person with their department and bureau names, how they were addressed, which
 * folder the copy sits in, and whether and when it was read. The folder column holds either a
 * system value from the nested Folder enum or the id of a user's EmailFolder, and those ids start
 * at 100. Ids are assigned by the caller, since none is generated.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 邮件收发件人：每人每封邮件一行，记录所在文件夹与阅读状态
 */
@Entity
@Table(name = "RS_COMMON_EMAIL_RECEIVER")
public class EmailReceiver implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 系统文件夹；自定义文件夹以 EmailFolder 的id为值（从100起）
     */
    public enum Folder {
        /**
         * Values 1 to 4 stay below the EmailFolder sequence start of 100, so the range alone tells
         * a system folder from a custom one.
         */
        SENT(1, "已发送"), RECEIVED(2, "收件箱"), DRAFT(3, "草稿箱"), DELETED(4, "已删除");

        private final Integer value;
        private final String name;

        Folder(Integer value, String name) {
            this.value = value;
            this.name = name;
        }

        public Integer getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans the constants in declaration order and returns the display name of the first one
         * whose value equals the argument. For a custom folder id such as 100, or for null, no
         * constant matches and an empty string is returned, so callers can print the result
         * without a null check.
         */
        public static String getNameByValue(Integer value) {
            for (Folder folder : values()) {
                if (folder.value.equals(value)) {
                    return folder.name;
                }
            }
            return "";
        }
    }

    /**
     * 收件种类：收件、抄送、密送
     */
    public enum Type {
        /**
         * The type column stores getValue(), not the constant; getName() supplies the label for
         * display.
         */
        TO(1, "收件"), CC(2, "抄送"), BCC(3, "密送");

        private final Integer value;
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

    @Id
    @Column(name = "ID", length = 38, nullable = false)
    private String id;

    @ManyToOne
    @JoinColumn(name = "EMAILID")
    private Email email;

    @Column(name = "PERSONID", length = 38)
    private String personId;

    @Column(name = "PERSONNAME")
    private String personName;

    @Column(name = "DEPARTMENTID", length = 38)
    private String departmentId;

    @Column(name = "DEPARTMENTNAME")
    private String departmentName;

    @Column(name = "BUREAUID", length = 38)
    private String bureauId;

    @Column(name = "BUREAUNAME")
    private String bureauName;

    @Column(name = "TYPE")
    private Integer type;

    @Column(name = "FOLDER")
    private Integer folder;

    /**
     * A primitive boolean, so a new receiver starts unread (false) and the field is never null in
     * memory.
     */
    @Column(name = "ISREAD")
    private boolean read;

    /**
     * DateTimeFormat parses incoming request parameters in this pattern, while JsonFormat writes
     * JSON in it at the fixed GMT+8 offset; createTime below works the same way.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "READTIME")
    private Date readTime;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    /**
     * The column is declared 2000 characters long, so longer text will not fit.
     */
    @Column(name = "OPINION", length = 2000)
    private String opinion;

    @Column(name = "TABINDEX")
    private Integer tabIndex;

    public EmailReceiver() {}

    /**
     * Sets only the person. The email link, type, folder and id must be set before persisting, and
     * read stays false.
     */
    public EmailReceiver(String personId, String personName) {
        this.personId = personId;
        this.personName = personName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getFolder() {
        return folder;
    }

    public void setFolder(Integer folder) {
        this.folder = folder;
    }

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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }
}
