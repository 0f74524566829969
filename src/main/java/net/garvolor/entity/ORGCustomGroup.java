/*
 * Represents one custom group owned by a user within a tenant, with a display name, a position in
 * tabIndex, and creation and modification times. shareId, shareName and customId are plain strings
 * beside the owner fields. No relation to members is mapped here: ORGCustomGroupMember rows refer
 * to a group only through their own groupId string, and the caller assigns the id.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 自定义群组
 */
@Entity
@Table(name = "RC8_ORG_CUSTOMGROUP")
public class ORGCustomGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String groupName;

    private String userId;

    private String userName;

    private String tenantId;

    /**
     * shareId and shareName are stored side by side as copies, and nothing here keeps the name in
     * step with the id.
     */
    private String shareId;

    private String shareName;

    private String customId;

    private Integer tabIndex;

    /**
     * Both times are stored as full timestamps. Neither is filled in automatically, so callers set
     * them on insert and on update.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date modifyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
