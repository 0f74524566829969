/*
 * Persists one substitution pair in the cms_sensitivity table through JPA: the text to look for in
 * search and the text that takes its place in replacement, with no logic beyond getters and
 * setters.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A sensitive word and its replacement. */
@Entity
@Table(name = "cms_sensitivity")
public class Sensitivity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns id on insert, so a new, unsaved instance has a null id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String search;

    private String replacement;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

}
