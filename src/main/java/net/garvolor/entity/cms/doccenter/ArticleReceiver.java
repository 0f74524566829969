/*
 * Links an article to one receiving person in cms_article_receiver, keeping the person's guid and
 * name and the time they read it, under an identity-generated id.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A person an article is sent to. */
@Entity
@Table(name = "cms_article_receiver")
public class ArticleReceiver implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The article is a plain integer column, not a mapped association, so no Article is loaded
     * with a receiver.
     */
    private Integer articleId;

    private String receiverGuid;

    private String receiverName;

    /**
     * The read time starts null and nothing in this class sets it, so it stays null until a caller
     * stores a time.
     */
    private Date readTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public String getReceiverGuid() {
        return receiverGuid;
    }

    public void setReceiverGuid(String receiverGuid) {
        this.receiverGuid = receiverGuid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }

}
