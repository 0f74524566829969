/*
 * Describes one picture of an article as an embeddable value with no id, persisted inside its
 * owner: its image path, caption text, file store id, a thumbnail flag and a style string.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Embeddable;

/** A picture of an article. */
@Embeddable
public class ArticlePicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgPath;

    private String description;

    private String fileStoreId;

    /**
     * The thumbnail flag starts as FALSE on a new object, but the setter accepts null, so a loaded
     * or set value may still be null.
     */
    private Boolean thumb = Boolean.FALSE;

    private String style;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileStoreId() {
        return fileStoreId;
    }

    public void setFileStoreId(String fileStoreId) {
        this.fileStoreId = fileStoreId;
    }

    public Boolean getThumb() {
        return thumb;
    }

    public void setThumb(Boolean thumb) {
        this.thumb = thumb;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
