/*
 * Represents a department as an organization node. It inherits every ORGBase column and the
 * tabIndex ordering, and adds a bureau flag and four 4000-character text columns for leader,
 * manager and their positions, all in the RC8_ORG_DEPARTMENT table.
 */
package net.garvolor.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 部门
 */
@Entity
@Table(name = "RC8_ORG_DEPARTMENT")
public class ORGDepartment extends ORGBase {

    private static final long serialVersionUID = 1L;

    /**
     * A Boolean wrapper, so a department can be marked true or false, or left null.
     */
    private Boolean bureau;

    /**
     * leader and the fields after it are plain strings, not associations, and their content format
     * is up to the callers.
     */
    @Column(length = 4000)
    private String leader;

    @Column(length = 4000)
    private String manager;

    @Column(length = 4000)
    private String positionLeader;

    @Column(length = 4000)
    private String positionManager;

    public Boolean getBureau() {
        return bureau;
    }

    public void setBureau(Boolean bureau) {
        this.bureau = bureau;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getPositionLeader() {
        return positionLeader;
    }

    public void setPositionLeader(String positionLeader) {
        this.positionLeader = positionLeader;
    }

    public String getPositionManager() {
        return positionManager;
    }

    public void setPositionManager(String positionManager) {
        this.positionManager = positionManager;
    }
}
