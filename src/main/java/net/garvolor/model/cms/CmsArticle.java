/*
 * Holds one article's data in a serializable bean: an Integer id and counters, text fields for
 * titles, authorship, source, links, department, user and body text, a Byte status with its text
 * form, two dates and five Boolean flags. Every accessor only reads or writes its field, so
 * nothing is derived, defaulted or checked, and any field may be null.
 */
package net.garvolor.model.cms;

import java.io.Serializable;

/** An article as the RPC and mobile interfaces carry it. */
public class CmsArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is an Integer, while bureauGUID, customID and userId are Strings, so the two kinds of
     * id do not compare directly.
     */
    private Integer id;

    /**
     * The counters are Integer, so an unset count is null rather than 0, and unboxing it into an
     * int throws NullPointerException.
     */
    private Integer commentCount;

    private Integer instructionCount;

    private Integer viewsCount;

    private Integer downloadCount;

    private Integer typeId;

    private String title;

    private String shortTitle;

    private String description;

    private String origin;

    /**
     * author and authors are separate Strings that nothing here keeps in step.
     */
    private String author;

    private String authors;

    /**
     * link, imgUrl and url are three independent String fields; none is built from another here.
     */
    private String link;

    private String style;

    private String tempDepartName;

    private String bureauGUID;

    private String customID;

    private String userId;

    private String userName;

    /**
     * statusString is set on its own and not computed from the Byte status.
     */
    private String statusString;

    private String channelName;

    private String imgUrl;

    private String url;

    private String reporter;

    private String txt;

    /**
     * status is a Byte wrapper and may be null; its numeric codes are not defined here.
     */
    private Byte status;

    /**
     * Both dates are java.util.Date objects returned by reference, so mutating a returned Date
     * alters this article.
     */
    private java.util.Date releaseDate;

    private java.util.Date createDate;

    /**
     * The flags are Boolean wrappers, which is why their getters are named getTop and so on; null
     * is possible, and using one directly as an if condition throws NullPointerException when it
     * is null.
     */
    private Boolean top;

    private Boolean recommend;

    private Boolean bold;

    /**
     * With a field named isPrivate and accessors getIsPrivate and setIsPrivate, bean-style mapping
     * sees a property called isPrivate, not private.
     */
    private Boolean isPrivate;

    /**
     * staticDoc also appears in CmsChannelExt, and nothing here links the two values.
     */
    private Boolean staticDoc;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getInstructionCount() {
        return instructionCount;
    }

    public void setInstructionCount(Integer instructionCount) {
        this.instructionCount = instructionCount;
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

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTempDepartName() {
        return tempDepartName;
    }

    public void setTempDepartName(String tempDepartName) {
        this.tempDepartName = tempDepartName;
    }

    public String getBureauGUID() {
        return bureauGUID;
    }

    public void setBureauGUID(String bureauGUID) {
        this.bureauGUID = bureauGUID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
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

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public java.util.Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(java.util.Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public Boolean getBold() {
        return bold;
    }

    public void setBold(Boolean bold) {
        this.bold = bold;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Boolean getStaticDoc() {
        return staticDoc;
    }

    public void setStaticDoc(Boolean staticDoc) {
        this.staticDoc = staticDoc;
    }

}
