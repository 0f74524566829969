/*
 * Describes an app icon shown for a person, for pages and API callers. It records the system and
 * app the icon points to, display and link data, the icon as a URL or as inline data, and how it
 * opens. It also records whether and where the icon shows, and a number to display. No method does
 * more than get or set a field.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 个人应用图标（给页面和接口）
 */
public class PersonIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String systemId;

    private String appId;

    private String appName;

    private String name;

    private String url;

    /**
     * iconUrl and iconData are independent fields, and either, both or neither may be set; nothing
     * here chooses between them.
     */
    private String iconUrl;

    private String iconData;

    private String systemName;

    /**
     * numberUrl is only stored; this class neither fetches it nor fills showNumber from it.
     */
    private String numberUrl;

    private String type;

    private String opentype;

    private Integer iconType;

    /**
     * tabIndex is only stored; this class neither sorts icons by it nor checks its range.
     */
    private Integer tabIndex;

    /**
     * showAble is a Boolean that may be null, and unboxing it in a condition without a check
     * throws NullPointerException.
     */
    private Boolean showAble;

    /**
     * showNumber and iconType are boxed Integers and stay null until set.
     */
    private Integer showNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconData() {
        return iconData;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getNumberUrl() {
        return numberUrl;
    }

    public void setNumberUrl(String numberUrl) {
        this.numberUrl = numberUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public Integer getIconType() {
        return iconType;
    }

    public void setIconType(Integer iconType) {
        this.iconType = iconType;
    }

    public Integer getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(Integer tabIndex) {
        this.tabIndex = tabIndex;
    }

    public Boolean getShowAble() {
        return showAble;
    }

    public void setShowAble(Boolean showAble) {
        this.showAble = showAble;
    }

    public Integer getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(Integer showNumber) {
        this.showNumber = showNumber;
    }
}
