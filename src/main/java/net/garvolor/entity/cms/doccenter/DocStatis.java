/*
 * Keeps the counters of one article in a row whose key is the article id itself, with no generated
 * key and no mapped relation.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** View and download counts of an article (id = article id). */
@Entity
@Table(name = "cms_doc_statis")
public class DocStatis implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There is no generator, so the id must be assigned before the row is saved.
     */
    @Id
    private Integer id;

    /**
     * New objects start every counter at 0, so increments need no null check; a row loaded with a
     * null column still gives null.
     */
    private Integer viewsCount = 0;

    private Integer downloadCount = 0;

    private Integer commentCount = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(Integer viewsCount) {
        this.viewsCount = viewsCount;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

}
