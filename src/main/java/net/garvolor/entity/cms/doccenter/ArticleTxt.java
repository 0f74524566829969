/*
 * Holds the body text of an article in cms_article_txt, in a one-to-one relation joined back to
 * the article through the articleId column.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** The text of an article. */
@Entity
@Table(name = "cms_article_txt")
public class ArticleTxt implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The text is a large object whose column type is declared as CLOB in generated DDL, so long
     * bodies are not held to a default string column length.
     */
    @Lob
    @Column(columnDefinition = "CLOB")
    private String txt;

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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

}
