/*
 * Serializable holder of one organization node in a role: its id, name, DN, type name and a
 * negative marker, all strings with plain getters and setters.
 */
package net.garvolor.pojo;

import java.io.Serializable;

/**
 * 角色成员（组织节点）
 */
public class RoleMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orgUnitID;
    private String unitName;
    private String unitDN;
    private String unitTypeName;
    /**
     * Kept as a String, while ACRoleNodeMappingRepository takes negative as an Integer, so values
     * moving between them need converting.
     */
    private String negative;

    public String getOrgUnitID() {
        return orgUnitID;
    }

    public void setOrgUnitID(String orgUnitID) {
        this.orgUnitID = orgUnitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitDN() {
        return unitDN;
    }

    public void setUnitDN(String unitDN) {
        this.unitDN = unitDN;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }
}
