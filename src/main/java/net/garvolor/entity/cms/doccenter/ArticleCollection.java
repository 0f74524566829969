/*
 * Records that a user keeps an article as a favourite, as a row of cms_article_collection with the
 * article title, a link and the time it was kept. The user and the article are held as plain id
 * columns rather than mapped associations, so loading a row never loads the article, and nothing
 * here checks that either id exists.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** An article a person keeps as a favourite. */
@Entity
@Table(name = "cms_article_collection")
public class ArticleCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The string id has no generator, so the caller must assign a unique value before the entity
     * is persisted.
     */
    @Id
    private String id;

    private String articleTitle;

    private String collectionUrl;

    private String userId;

    private Integer articleId;

    private Date collectionTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getCollectionUrl() {
        return collectionUrl;
    }

    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public Date getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Date collectionTime) {
        this.collectionTime = collectionTime;
    }

}
