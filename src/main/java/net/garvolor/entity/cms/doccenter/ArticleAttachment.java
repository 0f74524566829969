/*
 * Holds the name, storage path, file store id, file name and a count for one attachment as a plain
 * value with getters and setters and no logic of its own. As a JPA embeddable it has no id and is
 * persisted as part of whichever entity embeds it.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Embeddable;

/** An attachment of an article. */
@Embeddable
public class ArticleAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String path;

    private String fileStoreId;

    private String filename;

    /**
     * Count is a nullable Integer with no default, so readers must allow for null until a value is
     * set.
     */
    private Integer count;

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

    public String getFileStoreId() {
        return fileStoreId;
    }

    public void setFileStoreId(String fileStoreId) {
        this.fileStoreId = fileStoreId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
