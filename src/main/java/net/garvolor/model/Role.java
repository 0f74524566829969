/*
 * Describes one role node as a serializable bean: id and parent id, name and custom id, dn,
 * shortDN and guidPath, the owning system's name in two forms, type, properties, tenant id, tab
 * index, creation time and a values map. Accessors store and return fields as is, with no checks,
 * defaults or copies.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 角色节点
 */
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * parentID links to another role's id only by value; nothing here checks it or builds the
     * tree.
     */
    private String parentID;
    private String name;
    private String customID;
    private String description;
    private String dn;
    /**
     * shortDN is set on its own and not derived from dn here, so the two can differ.
     */
    private String shortDN;
    private String guidPath;
    private String systemName;
    /**
     * systemName and systemCnName are independent fields; updating one leaves the other as it was.
     */
    private String systemCnName;
    private String type;
    private String properties;
    private String tenantID;
    private Integer tabIndex;
    /**
     * The getter returns the stored Date itself, so mutating it changes this role.
     */
    private Date createTime;
    /**
     * The Map reference is kept and returned unchanged, so changes made through it reach this role
     * and every other holder of that map.
     */
    private Map<String, String> values;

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

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
