/*
 * Maps one dictionary value: its own id, a type string, a code, a display name and an Integer
 * position. The type is a plain string column, so no JPA join or cascade ties a value to an
 * ORGOptionClass.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 字典值
 */
@Entity
@Table(name = "RC8_ORG_OPTIONVALUE")
public class ORGOptionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the caller; no generator is declared.
     */
    @Id
    private String id;

    private String type;

    private String code;

    private String name;

    /**
     * An Integer wrapper that may be null; this class does no sorting by it.
     */
    private Integer tabIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }
}
