/*
 * Serializable carrier for a content model's settings: numbers, names, paths, template strings and
 * flags, each with a plain getter and setter and no logic or checks between them. All numbers and
 * flags use wrapper types, so any of them can be null when a sender leaves it unset, and callers
 * unboxing them must allow for that.
 */
package net.garvolor.model.cms;

import java.io.Serializable;

/** A content model as the RPC interfaces carry it. */
public class CmsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Only stored here; nothing in this class sorts or compares by it.
     */
    private Integer priority;

    /**
     * Width and height travel as a separate pair with no unit or range check.
     */
    private Integer titleImgWidth;

    private Integer titleImgHeight;

    private String name;

    private String path;

    /**
     * The two prefix fields sit beside the full tplDoc and tplChannel strings; this class does not
     * join or derive one from another.
     */
    private String tplChannelPrefix;

    private String tplContentPrefix;

    private String tplDoc;

    private String tplChannel;

    /**
     * Boolean objects, so each of these three flags has a third, null state, and unboxing a null
     * one in a plain if throws.
     */
    private Boolean disabled;

    private Boolean def;

    private Boolean hasContent;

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

    public Integer getTitleImgWidth() {
        return titleImgWidth;
    }

    public void setTitleImgWidth(Integer titleImgWidth) {
        this.titleImgWidth = titleImgWidth;
    }

    public Integer getTitleImgHeight() {
        return titleImgHeight;
    }

    public void setTitleImgHeight(Integer titleImgHeight) {
        this.titleImgHeight = titleImgHeight;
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

    public String getTplChannelPrefix() {
        return tplChannelPrefix;
    }

    public void setTplChannelPrefix(String tplChannelPrefix) {
        this.tplChannelPrefix = tplChannelPrefix;
    }

    public String getTplContentPrefix() {
        return tplContentPrefix;
    }

    public void setTplContentPrefix(String tplContentPrefix) {
        this.tplContentPrefix = tplContentPrefix;
    }

    public String getTplDoc() {
        return tplDoc;
    }

    public void setTplDoc(String tplDoc) {
        this.tplDoc = tplDoc;
    }

    public String getTplChannel() {
        return tplChannel;
    }

    public void setTplChannel(String tplChannel) {
        this.tplChannel = tplChannel;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public Boolean getDef() {
        return def;
    }

    public void setDef(Boolean def) {
        this.def = def;
    }

    public Boolean getHasContent() {
        return hasContent;
    }

    public void setHasContent(Boolean hasContent) {
        this.hasContent = hasContent;
    }

}
