/*
 * Maps one row of RC8_AC_ROLEPERMISSION: a grant tying a role node to a resource and an
 * organization unit, with a code, inherit id, tenant, authorizer, negative flag, type and creation
 * time. It is a plain JPA bean whose string id is set by the caller.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 角色对资源操作的授权
 */
@Entity
@Table(name = "RC8_AC_ROLEPERMISSION")
public class ACRolePermission implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * These ids are plain strings, not relations, so JPA checks no link to the referenced role
     * node, resource or unit.
     */
    private String roleNodeID;

    private String resourceID;

    private String orgUnitID;

    private String code;

    private String inheritID;

    private String tenantID;

    private String authorizer;

    /**
     * Like the other Integer fields here, nothing restricts its values or stops it being null.
     */
    private Integer negative;

    private Integer type;

    /**
     * Named createDateTime, unlike the createTime fields of the other entities, which matters when
     * writing queries against it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleNodeID() {
        return roleNodeID;
    }

    public void setRoleNodeID(String roleNodeID) {
        this.roleNodeID = roleNodeID;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public String getOrgUnitID() {
        return orgUnitID;
    }

    public void setOrgUnitID(String orgUnitID) {
        this.orgUnitID = orgUnitID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInheritID() {
        return inheritID;
    }

    public void setInheritID(String inheritID) {
        this.inheritID = inheritID;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public Integer getNegative() {
        return negative;
    }

    public void setNegative(Integer negative) {
        this.negative = negative;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }
}
