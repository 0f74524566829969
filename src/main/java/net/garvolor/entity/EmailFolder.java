/*
 * Persists one user-defined mail folder, with its owner in personId, a display name, a sort
 * position in tabIndex, and creation and update times. Ids come from a database sequence that
 * starts at 100. That keeps them clear of the system folder values 1 to 4 in EmailReceiver.Folder,
 * so both kinds of value can share EmailReceiver's integer folder column.
 */
package net.garvolor.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 个人自定义邮件文件夹；id 从100起，以免与系统文件夹的值相同
 */
@Entity
@Table(name = "RS_COMMON_EMAIL_FOLDER")
public class EmailFolder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize = 1 makes the provider take one sequence value for each insert instead of
     * reserving a block in memory. initialValue is applied when the provider generates the
     * sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "emailFolderSeq")
    @SequenceGenerator(name = "emailFolderSeq", sequenceName = "RS_COMMON_EMAIL_FOLDER_SEQ", initialValue = 100,
        allocationSize = 1)
    @Column(name = "ID")
    private Integer id;

    @Column(name = "NAME")
    private String name;

    @Column(name = "PERSONID", length = 38)
    private String personId;

    /**
     * Written to JSON as a string in the pattern shown, at the fixed GMT+8 offset whatever the
     * server's default time zone is; updateTime below is formatted the same way.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATETIME")
    private Date createTime;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "UPDATETIME")
    private Date updateTime;

    @Column(name = "TABINDEX")
    private Integer tabIndex;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }
}
