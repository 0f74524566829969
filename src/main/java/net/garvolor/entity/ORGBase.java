/*
 * Declares the columns that organization nodes share, through @MappedSuperclass. Each entity that
 * extends it, such as ORGDepartment and ORGGroup, gets these columns in its own table, and ORGBase
 * has no table of its own. A node points to its parent through parentID and also carries several
 * path strings. compareTo orders nodes by tabIndex, so sorting a list of nodes puts them in that
 * order.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 组织节点公共字段（各类节点各有自己的表）
 */
@MappedSuperclass
public class ORGBase implements Serializable, Comparable<ORGBase> {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String name;

    private String orgType;

    private String parentID;

    /**
     * dn, guidPath, orderedPath, pathName and description are each declared 4000 characters long,
     * while shortDN uses the provider's default length.
     */
    @Column(length = 4000)
    private String dn;

    private String shortDN;

    @Column(length = 4000)
    private String guidPath;

    @Column(length = 4000)
    private String orderedPath;

    @Column(length = 4000)
    private String pathName;

    @Column(length = 4000)
    private String description;

    /**
     * Stored as a large object, so its length is not held to the 4000-character limit of the path
     * columns.
     */
    @Lob
    private String properties;

    private String systemName;

    private String tenantID;

    private Integer tabIndex;

    private Integer version;

    /**
     * disabled and deleted are Boolean wrappers that may be null, and callers must treat null
     * apart from false.
     */
    private Boolean disabled;

    private Boolean deleted;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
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

    public String getOrderedPath() {
        return orderedPath;
    }

    public void setOrderedPath(String orderedPath) {
        this.orderedPath = orderedPath;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Orders org units by tabIndex; a missing tabIndex sorts last.
     */
    @Override
    public int compareTo(ORGBase other) {
        // A node without a tabIndex sorts after every node that has one. A null on this side
        // against 2 gives 1, and two nulls give 0, so a stable sort keeps such nodes in their
        // existing order.
        if (tabIndex == null) {
            return other.getTabIndex() == null ? 0 : 1;
        }
        // Reached only when this node has a tabIndex, so a null on the other side puts this node
        // first by returning -1.
        if (other.getTabIndex() == null) {
            return -1;
        }
        // When both values are present the order is ascending: tabIndex 3 against 5 gives a
        // negative result, so 3 sorts first.
        return tabIndex.compareTo(other.getTabIndex());
    }
}
