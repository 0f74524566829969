/*
 * Stores an article's secondary texts in cms_article_ext, apart from the article itself: author,
 * source link, origin, description, short title, image paths, and media path and type. Its row
 * points at the article through the articleId column, and its members are plain getters and
 * setters with no checks.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Extra texts of an article. */
@Entity
@Table(name = "cms_article_ext")
public class ArticleExt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id through an identity column, so it stays null on a new object
     * until the insert runs.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String author;

    private String link;

    private String origin;

    private String description;

    private String shortTitle;

    private String titleImg;

    private String contentImg;

    private String typeImg;

    /**
     * Media path and media type are free strings; nothing here checks that they agree with each
     * other.
     */
    private String mediaPath;

    private String mediaType;

    /**
     * This side carries the join column, so the articleId written to the row comes from this
     * field. Setting it here does not change any field on the Article object itself. The article
     * is left out of JSON output.
     */
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "articleId")
    private Article article;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

}
