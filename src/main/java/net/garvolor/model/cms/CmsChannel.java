/*
 * Holds one channel's data in a serializable bean: Integer ids for itself, its site and its
 * parent, priority and depth, text fields for name, path, tag, link, article type ids, custom id
 * and number, and four Boolean flags. Accessors only get and set fields, and customID is reachable
 * through two accessor pairs.
 */
package net.garvolor.model.cms;

import java.io.Serializable;

/** A channel as the RPC interfaces carry it. */
public class CmsChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer priority;

    private Integer siteId;

    /**
     * parentId and deep are set independently, and nothing here derives the depth from the parent
     * chain.
     */
    private Integer parentId;

    private Integer deep;

    private String name;

    private String path;

    private String tag;

    private String link;

    /**
     * articleTypeIds is one String, and nothing here splits it into separate ids.
     */
    private String articleTypeIds;

    private String customID;

    private String number;

    private Boolean alone;

    /**
     * These Boolean wrappers may be null, and unboxing a null flag in a condition throws
     * NullPointerException.
     */
    private Boolean show;

    private Boolean staticChannel;

    private Boolean isPrivate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getDeep() {
        return deep;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArticleTypeIds() {
        return articleTypeIds;
    }

    public void setArticleTypeIds(String articleTypeIds) {
        this.articleTypeIds = articleTypeIds;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Boolean getAlone() {
        return alone;
    }

    public void setAlone(Boolean alone) {
        this.alone = alone;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getStaticChannel() {
        return staticChannel;
    }

    public void setStaticChannel(Boolean staticChannel) {
        this.staticChannel = staticChannel;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * getCustomId and setCustomId use the same customID field as getCustomID and setCustomID, so
     * bean-style tools see two properties, customID and customId, and a write through either
     * changes both.
     */
    public String getCustomId() {
        return customID;
    }

    /**
     * When a mapper sets both properties, whichever setter runs last decides the stored value.
     */
    public void setCustomId(String customId) {
        this.customID = customId;
    }

}
