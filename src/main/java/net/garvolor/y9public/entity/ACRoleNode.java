/*
 * JPA entity for one node of a role tree, keyed by a string id that the caller must set because no
 * generator is declared. Nodes point upward through parentID as a plain string rather than a
 * mapped relation, so whoever queries them assembles the tree. Equality and hashing rest on id
 * alone, which lets nodes loaded in different persistence contexts match in hash-based
 * collections.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 角色树节点实体
 */
@Entity
@Table(name = "RC8_AC_ROLENODE")
public class ACRoleNode implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String parentID;

    private String name;

    private String customID;

    /**
     * Fields marked length 4000 widen the generated column beyond the JPA default of 255; unmarked
     * string fields keep 255.
     */
    @Column(length = 4000)
    private String description;

    @Column(length = 4000)
    private String dn;

    private String shortDN;

    @Column(length = 4000)
    private String guidPath;

    private String systemName;

    private String systemCnName;

    private String type;

    @Column(length = 4000)
    private String properties;

    private String tenantID;

    private Integer tabIndex;

    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getShortDN() {
        return shortDN;
    }

    public void setShortDN(String shortDN) {
        this.shortDN = shortDN;
    }

    public String getGuidPath() {
        return guidPath;
    }

    public void setGuidPath(String guidPath) {
        this.guidPath = guidPath;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemCnName() {
        return systemCnName;
    }

    public void setSystemCnName(String systemCnName) {
        this.systemCnName = systemCnName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means only objects of exactly the same
        // runtime class can be equal, so a subclass instance never equals an ACRoleNode with the
        // same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ACRoleNode other = (ACRoleNode)obj;
        // Two nodes with id "r1" are equal; two nodes with null ids are not, even though both hash
        // to 0, so an unsaved node equals only itself.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id gives 0. Changing id while
        // the node is in a HashSet or is a HashMap key leaves it filed under the old hash.
        return id == null ? 0 : id.hashCode();
    }
}
