/*
 * JPA entity that places one app under one resource for a tenant, with tabIndex for its position
 * and showHome as a nullable Integer flag. appName and resourceName are stored as plain text
 * beside their ids, so this mapping does not keep them in step with the app or the resource. The
 * id is a caller-set string of up to 38 characters, and nothing here makes the appId, resourceId
 * and tenantId combination unique.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 租户门户的应用排序：应用挂在应用分类资源下
 */
@Entity
@Table(name = "RS_COMMON_APP_ICON_ORDER")
public class AppIconOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(length = 38)
    private String id;

    private String appId;

    private String appName;

    private String resourceId;

    private String resourceName;

    /**
     * type is free text, with no enum or constraint in this class.
     */
    private String type;

    private String tenantId;

    private Integer tabIndex;

    /**
     * showHome is an Integer, not a Boolean, so callers compare it against numbers and must handle
     * null.
     */
    private Integer showHome;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Integer getShowHome() {
        return showHome;
    }

    public void setShowHome(Integer showHome) {
        this.showHome = showHome;
    }
}
