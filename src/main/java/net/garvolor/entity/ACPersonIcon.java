/*
 * Maps one row of RS_COMMON_PERSON_ICON: an icon that a person (post) has for one app within a
 * system, with its link, type, tab and desk positions, status, and two display flags. It is a
 * plain JPA bean with no logic. No generator is declared, so the id is assigned by the caller.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 岗位（人员）的个人应用图标
 */
@Entity
@Table(name = "RS_COMMON_PERSON_ICON")
public class ACPersonIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be set before persisting, because nothing generates it; 38 characters at most.
     */
    @Id
    @Column(length = 38)
    private String id;

    private String personId;

    private String appId;

    private String appName;

    private String systemId;

    private String systemName;

    /**
     * Up to 1000 characters, longer than the default length of the other strings.
     */
    @Column(length = 1000)
    private String url;

    private String type;

    /**
     * Boxed, so both positions can be null when unset.
     */
    private Integer tabIndex;

    private Integer deskIndex;

    private Integer status;

    /**
     * Boolean wrappers have three states, so null is distinct from false, and unboxing a null in a
     * condition throws NullPointerException.
     */
    private Boolean showAble;

    private Boolean showHome;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getShowAble() {
        return showAble;
    }

    public void setShowAble(Boolean showAble) {
        this.showAble = showAble;
    }

    public Boolean getShowHome() {
        return showHome;
    }

    public void setShowHome(Boolean showHome) {
        this.showHome = showHome;
    }
}
