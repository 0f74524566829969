/*
 * Holds a comment on an article: vote counts, moderation flags, author, text, times, a parent
 * comment for replies and a one-to-one extension row. The article and parent are hidden from JSON;
 * in their place, JSON carries docId, articleTitle and parentId, which the last three getters
 * derive and return as null when the link is missing. The extension row is saved and deleted along
 * with the comment.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import net.garvolor.entity.cms.doccenter.Article;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A comment on an article. */
@Entity
@Table(name = "cms_comment")
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private Integer level;

    /**
     * A plain site id, not a mapped relation.
     */
    private Integer siteId;

    /**
     * Vote counters start at 0 on new objects, but a null column still loads as null.
     */
    private Integer upCount = 0;

    private Integer downCount = 0;

    private String userId;

    private String userName;

    private String content;

    private String ip;

    /**
     * Both flags start FALSE, so a new comment is unchecked and not recommended until they are
     * set.
     */
    private Boolean checked = Boolean.FALSE;

    private Boolean recommend = Boolean.FALSE;

    private Date createTime;

    private Date replyTime;

    /**
     * Self-reference to another row of this table through parentId; null for a comment that
     * answers no other comment.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "parentId")
    private Comment parent;

    /**
     * Hidden from JSON, so serialized comments do not embed the whole article.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "articleId")
    private Article article;

    /**
     * Cascade ALL persists, merges and removes the extension row together with the comment, and
     * the extId foreign key sits in this table. The row is not hidden from JSON, so it is
     * serialized inline.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "extId")
    private CommentExt commentExt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getDownCount() {
        return downCount;
    }

    public void setDownCount(Integer downCount) {
        this.downCount = downCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(Date replyTime) {
        this.replyTime = replyTime;
    }

    public Comment getParent() {
        return parent;
    }

    public void setParent(Comment parent) {
        this.parent = parent;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public CommentExt getCommentExt() {
        return commentExt;
    }

    public void setCommentExt(CommentExt commentExt) {
        this.commentExt = commentExt;
    }

    /** The id of the article commented on. */
    public Integer getDocId() {
        // A comment without an article gives null; Jackson writes this value as docId.
        return article == null ? null : article.getId();
    }

    /** The title of the article commented on. */
    public String getArticleTitle() {
        // Follows the same null rule as getDocId; Jackson writes it as articleTitle.
        return article == null ? null : article.getTitle();
    }

    /** The id of the comment answered, or null. */
    public Integer getParentId() {
        // A null parent gives null, so top-level comments show parentId as null in JSON.
        return parent == null ? null : parent.getId();
    }

}
