/*
 * Maps one link between a position and a person by their id strings, with an order value for each
 * side. Hibernate creates the row id on persist, so callers supply only the two ids and the
 * orders.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 岗位与人员关系
 */
@Entity
@Table(name = "RC8_ORG_POSITIONS_PERSONS")
public class ORGPositionsPersons implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With the uuid2 strategy Hibernate assigns a UUID string when the row is persisted; the id is
     * null until then.
     */
    @Id
    @GeneratedValue(generator = "uuid2")
    @GenericGenerator(name = "uuid2", strategy = "uuid2")
    private String id;

    private String orgPositionID;

    private String orgPersonID;

    /**
     * positionsOrder and personsOrder are independent Integers that may be null; this class
     * neither fills nor checks them.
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
