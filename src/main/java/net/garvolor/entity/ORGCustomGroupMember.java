/*
 * Holds one member of a custom group. The group is given by the groupId string, and the member by
 * id, name and a memberType string, together with parentID, a sex code, a position in tabIndex and
 * a creation time. No JPA association links it to ORGCustomGroup, so removing a group does not
 * cascade to its members, and the caller assigns the id.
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
 * 自定义群组成员
 */
@Entity
@Table(name = "RC8_ORG_CUSTOMGROUP_MEMBER")
public class ORGCustomGroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String groupId;

    private String memberId;

    private String memberName;

    /**
     * memberType is free text, so any value the caller writes is stored without checking.
     */
    private String memberType;

    private String parentID;

    /**
     * An Integer wrapper, so it may be null.
     */
    private Integer sex;

    private Integer tabIndex;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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
}
