/*
 * Stores a link entry with its name, address, logo, description, contact email, site id, priority,
 * view count and enabled flag. Links are grouped by a many-to-one reference to LinksType through
 * typeId, and getTypeId exposes the group's id without the caller handling the group object.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A friendly link. */
@Entity
@Table(name = "cms_links")
public class Links implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String url;

    private String logo;

    private String description;

    private String email;

    /**
     * A plain site id, not a mapped relation.
     */
    private Integer siteId;

    private Integer priority;

    /**
     * An Integer wrapper with no default, so a new link's view count is null, not 0, until it is
     * set.
     */
    private Integer views;

    /**
     * New links start disabled and must be enabled explicitly.
     */
    private Boolean enabled = Boolean.FALSE;

    /**
     * Not hidden from JSON, so a serialized link also carries its group object; typeId is the
     * foreign key column in this table.
     */
    @ManyToOne
    @JoinColumn(name = "typeId")
    private LinksType linksType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public LinksType getLinksType() {
        return linksType;
    }

    public void setLinksType(LinksType linksType) {
        this.linksType = linksType;
    }

    /** The id of the link's group, or null. */
    public Integer getTypeId() {
        // Null when the link has no group, otherwise the group's id, which Jackson writes as
        // typeId beside the group object.
        return linksType == null ? null : linksType.getId();
    }

}
