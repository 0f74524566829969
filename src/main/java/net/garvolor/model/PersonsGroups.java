/*
 * Holds one person-to-group relation as a serializable bean: its own id, the group id and person
 * id it joins, and two order numbers. Every accessor only reads or writes its field, with no
 * checks.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 人员与用户组关系
 */
public class PersonsGroups implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String orgGroupID;
    private String orgPersonID;
    /**
     * Both order fields are Integer, so either may be null when never set, and code that unboxes
     * them must handle that.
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
