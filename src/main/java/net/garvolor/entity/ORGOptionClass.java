/*
 * Maps one dictionary type: its key string and a display name.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 字典类型
 */
@Entity
@Table(name = "RC8_ORG_OPTIONCLASS")
public class ORGOptionClass implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The type string itself is the primary key and has no generator, so the caller sets it and
     * two rows cannot share one.
     */
    @Id
    private String type;

    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
