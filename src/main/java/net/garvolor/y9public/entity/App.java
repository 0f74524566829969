/*
 * JPA entity for one entry in an application store table, keyed by a string id of up to 38
 * characters that the caller supplies. Each app links to at most one SystemEntity through the
 * systemId foreign key column, which JPA fetches eagerly by default for a many-to-one. Flags such
 * as enabled, opentype, isNumber and checked are nullable Integers. Equality and hashing use only
 * id.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 应用（应用商店中的一个应用）；应用与其 APP 类型的资源同 id
 */
@Entity
@Table(name = "RS_COMMON_APP_STORE")
public class App implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Length 38 sets the generated column size, so ids must fit in 38 characters.
     */
    @Id
    @Column(length = 38)
    private String id;

    private String name;

    @Column(length = 1000)
    private String url;

    private String icon;

    /**
     * Length 100000 makes the schema generator pick a column type large enough for inline icon
     * data; the exact type depends on the database dialect.
     */
    @Column(length = 100000)
    private String iconData;

    private String type;

    @Column(length = 1000)
    private String numberUrl;

    private Integer enabled;

    private Integer opentype;

    private Integer isNumber;

    private Integer checked;

    private Integer tabIndex;

    /**
     * systemId holds the id of the linked SystemEntity. No cascade is declared, so the system must
     * already be persisted before the app is saved, and deleting the app leaves the system
     * untouched.
     */
    @ManyToOne
    @JoinColumn(name = "systemId")
    private SystemEntity systemEntity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconData() {
        return iconData;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumberUrl() {
        return numberUrl;
    }

    public void setNumberUrl(String numberUrl) {
        this.numberUrl = numberUrl;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public Integer getOpentype() {
        return opentype;
    }

    public void setOpentype(Integer opentype) {
        this.opentype = opentype;
    }

    public Integer getIsNumber() {
        return isNumber;
    }

    public void setIsNumber(Integer isNumber) {
        this.isNumber = isNumber;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public SystemEntity getSystemEntity() {
        return systemEntity;
    }

    public void setSystemEntity(SystemEntity systemEntity) {
        this.systemEntity = systemEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        App other = (App)obj;
        // Two apps with id "a1" are equal, two apps with null ids are not, and hashCode below
        // returns 0 for a null id, so an unsaved app equals only itself.
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
