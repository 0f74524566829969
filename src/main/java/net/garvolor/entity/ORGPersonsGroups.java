/*
 * Maps one link between a group and a person by their id strings, with an order value for each
 * side. Hibernate creates the row id when the row is persisted, so callers supply only the two ids
 * and the orders.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 用户组与人员关系
 */
@Entity
@Table(name = "RC8_ORG_PERSONS_GROUPS")
public class ORGPersonsGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The uuid2 strategy has Hibernate generate a random UUID string at persist time; before that
     * the id is null.
     */
    @Id
    @GeneratedValue(generator = "uuid2")
    @GenericGenerator(name = "uuid2", strategy = "uuid2")
    private String id;

    private String orgGroupID;

    private String orgPersonID;

    /**
     * groupsOrder and personsOrder are two independent Integers; either may be null, and nothing
     * here keeps them consistent across rows.
     */
    private Integer groupsOrder;

    private Integer personsOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgGroupID() {
        return orgGroupID;
    }

    public void setOrgGroupID(String orgGroupID) {
        this.orgGroupID = orgGroupID;
    }

    public String getOrgPersonID() {
        return orgPersonID;
    }

    public void setOrgPersonID(String orgPersonID) {
        this.orgPersonID = orgPersonID;
    }

    public Integer getGroupsOrder() {
        return groupsOrder;
    }

    public void setGroupsOrder(Integer groupsOrder) {
        this.groupsOrder = groupsOrder;
    }

    public Integer getPersonsOrder() {
        return personsOrder;
    }

    public void setPersonsOrder(Integer personsOrder) {
        this.personsOrder = personsOrder;
    }
}
