/*
 * Describes a content model: template paths and prefixes, title-image size, priority, flags and an
 * ordered set of fields. Each field row points back to its model through ModelField's modelId
 * column, loads with its model, and is saved and deleted along with it. The four static arrays
 * each hold nine entries that line up by index, so entry i of names, labels, data types and
 * required flags describes one default field. For example, index 6 is "txt" with type 7 (editor)
 * and not required, and only index 0, "title", is required. A change to one array has to be made
 * at the same index in all four.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A content model: the field set and default template of articles. */
@Entity
@Table(name = "cms_model")
public class Model implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String path;

    private String tplChannelPrefix;

    private String tplContentPrefix;

    private String tplDoc;

    private String tplChannel;

    private Integer priority;

    private Integer titleImgWidth;

    private Integer titleImgHeight;

    /**
     * The Boolean flags start FALSE on new objects, but a row with a null column still loads as
     * null, so callers should compare with Boolean.TRUE.equals.
     */
    private Boolean disabled = Boolean.FALSE;

    private Boolean def = Boolean.FALSE;

    private Boolean hasContent = Boolean.FALSE;

    @JsonIgnore
    @OneToMany(mappedBy = "model", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @OrderBy("priority")
    private Set<ModelField> fields = new LinkedHashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Set<ModelField> getFields() {
        // Returns the set itself, not a copy; because of orphanRemoval, removing a field from it
        // deletes that field's row on flush.
        return fields;
    }

    public void setFields(Set<ModelField> fields) {
        // ModelField.model owns the link, so each field in the new set needs setModel pointing to
        // this model, or its modelId is not written.
        this.fields = fields;
    }

    /** Names of the default fields of a new model. */
    public static final String[] DEF_NAMES = {"title", "shortTitle", "author", "origin", "description", "releaseDate", "txt", "attachments", "pictures"};

    /** Labels of the default fields. */
    public static final String[] DEF_LABELS = {"标题", "简短标题", "作者", "来源", "摘要", "发布时间", "内容", "附件", "图片集"};

    /** Data types of the default fields (1 text, 2 number, 3 textarea, 4 date, 5 select, 6 date-time, 7 editor, 8 files). */
    public static final Integer[] DEF_DATA_TYPES = {1, 1, 1, 1, 3, 6, 7, 8, 8};

    /** Whether each default field is required. */
    public static final Boolean[] DEF_REQUIREDS = {true, false, false, false, false, false, false, false, false};

}
