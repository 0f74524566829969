/*
 * Maps one row of RC8_AC_ROLENODE_MAPPING, which links a role node to an organization unit,
 * together with that unit's parent id, an order value and a negative flag. The database generates
 * the integer id on insert. It is a plain JPA bean with no logic.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 角色与组织节点的关系（negative=1 为负向授权）
 */
@Entity
@Table(name = "RC8_AC_ROLENODE_MAPPING")
public class ACRoleNodeMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IDENTITY makes the database assign the key on insert, so the id is null until the entity is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String roleNodeID;

    private String orgUnitID;

    private String orgUnitParentId;

    /**
     * An Integer rather than a boolean; this class does not restrict it to 0 or 1, and it can also
     * be null.
     */
    private Integer negative;

    /**
     * Boxed, so it can be null when unset.
     */
    private Integer orgUnitsOrder;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoleNodeID() {
        return roleNodeID;
    }

    public void setRoleNodeID(String roleNodeID) {
        this.roleNodeID = roleNodeID;
    }

    public String getOrgUnitID() {
        return orgUnitID;
    }

    public void setOrgUnitID(String orgUnitID) {
        this.orgUnitID = orgUnitID;
    }

    public String getOrgUnitParentId() {
        return orgUnitParentId;
    }

    public void setOrgUnitParentId(String orgUnitParentId) {
        this.orgUnitParentId = orgUnitParentId;
    }

    public Integer getNegative() {
        return negative;
    }

    public void setNegative(Integer negative) {
        this.negative = negative;
    }

    public Integer getOrgUnitsOrder() {
        return orgUnitsOrder;
    }

    public void setOrgUnitsOrder(Integer orgUnitsOrder) {
        this.orgUnitsOrder = orgUnitsOrder;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
