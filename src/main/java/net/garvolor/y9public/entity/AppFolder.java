/*
 * JPA entity for a named folder with inline icon data, scoped to one tenant and keyed by a
 * caller-assigned id of up to 38 characters. Nothing in this class links folders to apps.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 应用文件夹（应用分组）
 */
@Entity
@Table(name = "RS_COMMON_APP_FOLDER")
public class AppFolder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so id must be set before the entity is persisted.
     */
    @Id
    @Column(length = 38)
    private String id;

    private String folderName;

    @Column(length = 100000)
    private String iconData;

    /**
     * The property is spelled tenantId here but tenantID on several other entities, and JPQL and
     * derived query method names must use this exact spelling.
     */
    private String tenantId;

    private Integer tabIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getIconData() {
        return iconData;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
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
}
