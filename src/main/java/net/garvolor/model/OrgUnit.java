/*
 * Holds the fields every organization node shares: identity, type, parent, directory names and
 * path strings, tenant, sort position, version, flags, creation time and a string map of extra
 * values. It also defines the nodes' natural order by tabIndex. Department, Group and Organization
 * extend it with their own fields, and compareTo is its only method with logic.
 */
package net.garvolor.model;

import java.util.Date;
import java.util.Map;

/**
 * 组织节点
 */
public class OrgUnit implements java.io.Serializable, Comparable<OrgUnit> {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * orgType is a plain string, and nothing here checks it against OrgType.
     */
    private String orgType;
    private String parentID;
    /**
     * dn, shortDN, guidPath, orderedPath and pathName are independent strings, so setting one does
     * not recompute the others.
     */
    private String dn;
    private String shortDN;
    private String guidPath;
    private String orderedPath;
    private String customID;
    private String pathName;
    private String description;
    private String properties;
    private String systemName;
    private String tenantID;
    private Integer tabIndex;
    private Integer version;
    /**
     * disabled and deleted may be null, so unbox them only after a null check.
     */
    private Boolean disabled;
    private Boolean deleted;
    private Date createTime;
    /**
     * values is stored and returned by reference, not copied, so callers can change the map this
     * node holds.
     */
    private Map<String, String> values;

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

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    /**
     * 按 tabIndex 排序，没有 tabIndex 的排在后面
     */
    @Override
    public int compareTo(OrgUnit other) {
        // A null tabIndex sorts after any set one. With this null and other at 3 the result is 1,
        // and with both null it is 0. A null other throws NullPointerException.
        if (tabIndex == null) {
            return other.getTabIndex() == null ? 0 : 1;
        }
        if (other.getTabIndex() == null) {
            return -1;
        }
        // With both set, Integer.compareTo decides; 5 against 3 gives a positive value. Distinct
        // units with equal tabIndex compare as 0, so a TreeSet or TreeMap keyed on them keeps only
        // one.
        return tabIndex.compareTo(other.getTabIndex());
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }
}
