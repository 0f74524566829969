/*
 * Adds department data to an organization node: a bureau flag, plus leader, manager,
 * positionLeader and positionManager strings. It inherits every common node field and the tabIndex
 * ordering from OrgUnit.
 */
package net.garvolor.model;

/**
 * 部门
 */
public class Department extends OrgUnit {

    private static final long serialVersionUID = 1L;

    /**
     * bureau may be null, so test it with Boolean.TRUE.equals rather than unboxing it.
     */
    private Boolean bureau;
    private String leader;
    private String manager;
    private String positionLeader;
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
