/*
 * Maps one organization on top of what it inherits from ORGBase, adding an English name, an
 * organization code, a type string, the principal's name and ID details, and an Integer type.
 * Every added field is a plain column with no relation, so each is set and read through its
 * accessors alone.
 */
package net.garvolor.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 组织机构
 */
@Entity
@Table(name = "RC8_ORG_ORGANIZATION")
public class ORGOrganization extends ORGBase {

    private static final long serialVersionUID = 1L;

    private String enName;

    private String organizationCode;

    /**
     * organizationType (a String) and type (an Integer) are two separate columns; setting one does
     * not change the other.
     */
    private String organizationType;

    private String principalName;

    /**
     * principalIDType and principalIDNum are two free strings; nothing here checks that the number
     * fits the type.
     */
    private String principalIDType;

    private String principalIDNum;

    private Integer type;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalIDType() {
        return principalIDType;
    }

    public void setPrincipalIDType(String principalIDType) {
        this.principalIDType = principalIDType;
    }

    public String getPrincipalIDNum() {
        return principalIDNum;
    }

    public void setPrincipalIDNum(String principalIDNum) {
        this.principalIDNum = principalIDNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
