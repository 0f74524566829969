/*
 * Stores one keyword with its target address, owning site id, sort priority and an on/off flag;
 * the site is a plain id rather than a mapped relation.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A site keyword that links to an address inside article texts. */
@Entity
@Table(name = "cms_keyword")
public class Keyword implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * No unique constraint is declared on name, so a site may hold the same keyword twice.
     */
    private String name;

    private String url;

    private Integer siteId;

    /**
     * An Integer wrapper, so an unset priority is null rather than 0.
     */
    private Integer priority;

    /**
     * New keywords start enabled, since disabled defaults to FALSE, but a null column still loads
     * as null.
     */
    private Boolean disabled = Boolean.FALSE;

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

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

}
