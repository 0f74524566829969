/*
 * Maps one row linking a group to a position: an id, the group and position ids kept as plain
 * strings rather than JPA relations, and two order numbers. Nothing here loads the linked group or
 * position, so callers look them up by id.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户组与岗位关系
 */
@Entity
@Table(name = "RC8_ORG_GROUP_POSITION")
public class ORGGroupPosition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so the caller must assign the id before persisting.
     */
    @Id
    private String id;

    private String groupID;

    private String positionID;

    /**
     * groupOrder and positionOrder are separate Integer columns and either may be null; nothing
     * here ties one to the other.
     */
    private Integer groupOrder;

    private Integer positionOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public Integer getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    public Integer getPositionOrder() {
        return positionOrder;
    }

    public void setPositionOrder(Integer positionOrder) {
        this.positionOrder = positionOrder;
    }
}
