/*
 * Stores one group or position placed under a department as its own row, linking groupId, parentID
 * and positionID as plain strings rather than associations, with a name, description, orgType and
 * two ordering numbers. It does not extend ORGBase, so it has no path, tenant or deletion columns
 * and no compareTo ordering. The caller assigns the id.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 部门下的组与岗位
 */
@Entity
@Table(name = "RC8_ORG_GROUP_DEPT")
public class ORGGroupDept implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String groupId;

    private String parentID;

    private String positionID;

    private String name;

    /**
     * Declared 4000 characters long, the same as ORGBase.description.
     */
    @Column(length = 4000)
    private String description;

    private String orgType;

    /**
     * groupOrder and tabIndex are separate, nullable Integer columns, and nothing here decides
     * which one a sort should use.
     */
    private Integer groupOrder;

    private Integer tabIndex;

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

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }
}
