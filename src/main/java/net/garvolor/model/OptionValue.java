/*
 * Holds one data-dictionary entry: its id, the type that groups entries, a code, a display name
 * and a tabIndex for ordering.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 数据字典值
 */
public class OptionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * type and code are plain strings; nothing here checks them or keeps them unique.
     */
    private String type;
    private String code;
    private String name;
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
