/*
 * Maps one row of RS_COMMON_PERSON_ICON_ITEM: a person's desktop icon entry for one app in a
 * system, with tab and desk positions and a visibility value. It is a plain JPA bean whose id, at
 * most 38 characters, is set by the caller. It has no url, type or status fields.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 人员的电子桌面图标项
 */
@Entity
@Table(name = "RS_COMMON_PERSON_ICON_ITEM")
public class ACPersonIconItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(length = 38)
    private String id;

    private String personId;

    private String appId;

    private String appName;

    private String systemId;

    private String systemName;

    private Integer tabIndex;

    private Integer deskIndex;

    /**
     * Stored as an Integer, unlike the Boolean showAble in ACPersonIcon, so copying a value
     * between the two classes needs a conversion.
     */
    private Integer showAble;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Integer getDeskIndex() {
        return deskIndex;
    }

    public void setDeskIndex(Integer deskIndex) {
        this.deskIndex = deskIndex;
    }

    public Integer getShowAble() {
        return showAble;
    }

    public void setShowAble(Integer showAble) {
        this.showAble = showAble;
    }
}
