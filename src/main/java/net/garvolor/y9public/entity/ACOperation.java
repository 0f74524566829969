/*
 * JPA entity for table RC8_AC_OPERATION: an operation attached to a resource through resourceID,
 * with code, name, description, type, free-form properties text, a sort order and a creation time.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 资源操作实体
 */
@Entity
@Table(name = "RC8_AC_OPERATION")
public class ACOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so callers assign the id before saving.
     */
    @Id
    private String id;

    /**
     * Plain string column holding the owning resource's id; no JPA relationship is mapped, so the
     * link is not checked by this mapping and is followed by querying on this value.
     */
    private String resourceID;

    private String code;

    private String name;

    private String description;

    private String type;

    /**
     * Widened to 4000 characters; the other string fields use the persistence provider's default
     * length.
     */
    @Column(length = 4000)
    private String properties;

    /**
     * Nullable Integer, so an unset sort order is stored as NULL.
     */
    private Integer tabIndex;

    /**
     * java.util.Date without a temporal annotation, mapped with the provider's default timestamp
     * handling.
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
