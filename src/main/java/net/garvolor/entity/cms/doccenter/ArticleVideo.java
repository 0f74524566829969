/*
 * Keeps the display name, storage path and file store id of one article video as an embeddable
 * value with no id, stored as part of its owner and carrying no logic.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Embeddable;

/** A video of an article. */
@Embeddable
public class ArticleVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String path;

    /**
     * The file store id is a plain string kept beside the path; nothing here checks that the two
     * agree.
     */
    private String fileStoreId;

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

}
