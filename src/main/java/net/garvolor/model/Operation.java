/*
 * Describes one operation on a resource: the resource it belongs to through resourceID, a code,
 * name, description, type, a properties string, a sort position and the creation time. It is a
 * serializable holder with getters and setters and no logic.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 资源的操作（权限码）
 */
public class Operation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * resourceID links the operation to its resource, and nothing here checks that the resource
     * exists.
     */
    private String resourceID;
    private String code;
    private String name;
    private String description;
    private String type;
    /**
     * properties is kept as one opaque string that this class never parses.
     */
    private String properties;
    private Integer tabIndex;
    /**
     * createDateTime is a mutable Date kept by reference, so the getter hands out the same object.
     */
    private Date createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }
}
