/*
 * Holds one persisted group of links, which JPA maps to the cms_links_type table. It carries a
 * database-assigned key, a name, a description, the site it belongs to and a priority. Every
 * column is reached only through plain getters and setters, and no method adds logic.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A group of friendly links. */
@Entity
@Table(name = "cms_links_type")
public class LinksType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IDENTITY leaves the key to the database, so id stays null on a new instance until the row is
     * inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String description;

    private Integer siteId;

    private Integer priority;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

}
