/*
 * Stores one tag word of an article in cms_article_tag, tied to its article through a many-to-one
 * join and carrying a channel id as a plain integer.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A tag word of an article. */
@Entity
@Table(name = "cms_article_tag")
public class ArticleTag implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String tagName;

    private Integer channelId;

    /**
     * Many tags can point at one article. This side holds the articleId join column, so the link
     * is written from this field, and the article is kept out of JSON output.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "articleId")
    private Article article;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

}
