/*
 * Holds one position-to-person relation as a serializable bean: its own id, the position id and
 * person id it joins, and an order number for each side. Accessors read and write fields without
 * checks.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 岗位与人员关系
 */
public class PositionsPersons implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String orgPositionID;
    private String orgPersonID;
    /**
     * Integer rather than int, so an unset order stays null, and sorting or unboxing code must
     * allow for that.
     */
    private Integer positionsOrder;
    private Integer personsOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgPositionID() {
        return orgPositionID;
    }

    public void setOrgPositionID(String orgPositionID) {
        this.orgPositionID = orgPositionID;
    }

    public String getOrgPersonID() {
        return orgPersonID;
    }

    public void setOrgPersonID(String orgPersonID) {
        this.orgPersonID = orgPersonID;
    }

    public Integer getPositionsOrder() {
        return positionsOrder;
    }

    public void setPositionsOrder(Integer positionsOrder) {
        this.positionsOrder = positionsOrder;
    }

    public Integer getPersonsOrder() {
        return personsOrder;
    }

    public void setPersonsOrder(Integer personsOrder) {
        this.personsOrder = personsOrder;
    }
}
