/*
 * Describes one resource node as a serializable bean: identity and tree links (id, parentID,
 * guidPath, dn), display data (name, alias, icon, url, target, open type), system and component
 * names, numeric flags and a free-form values map. Every accessor stores or returns its field as
 * is, with no defaults, copies or validation, so any field may be null until set.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 资源（菜单、按钮、应用）
 */
public class Resource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Parent link by String id; a tree forms only when callers match parentID to other resources'
     * id, and nothing here checks it.
     */
    private String parentID;
    private String name;
    private String aliasName;
    private String customID;
    private String description;
    private String dn;
    private String guidPath;
    private String icon;
    private String url;
    private String target;
    private String openType;
    private String site;
    private String systemName;
    /**
     * properties is one String, separate from the values map below, and nothing converts between
     * them.
     */
    private String properties;
    private String component;
    /**
     * type (String) and resourceType (Integer) are separate fields that nothing here relates.
     */
    private String type;
    /**
     * tabIndex is an Integer, so ordering code must handle a null value.
     */
    private Integer tabIndex;
    /**
     * isMenu, isSpecial and inherent are Integer, not boolean, so each can be null as well as any
     * number a caller stores.
     */
    private Integer isMenu;
    private Integer isSpecial;
    private Integer inherent;
    private Integer resourceType;
    /**
     * getCreateDateTime returns this same Date object, so a caller that mutates it changes this
     * resource's timestamp too.
     */
    private Date createDateTime;
    /**
     * The setter keeps the caller's Map reference and the getter hands it back, so entries added
     * through either side show up in both.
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

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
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

    public String getGuidPath() {
        return guidPath;
    }

    public void setGuidPath(String guidPath) {
        this.guidPath = guidPath;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Integer getIsMenu() {
        return isMenu;
    }

    public void setIsMenu(Integer isMenu) {
        this.isMenu = isMenu;
    }

    public Integer getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(Integer isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Integer getInherent() {
        return inherent;
    }

    public void setInherent(Integer inherent) {
        this.inherent = inherent;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
