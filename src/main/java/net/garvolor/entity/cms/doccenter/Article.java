/*
 * Maps one CMS article with its channel, model and site, one-to-one extension and text rows,
 * ordered collections of pictures, attachments and videos, and a map of string attributes. On top
 * of plain accessors it derives paging and addresses: getTxt reads the text row, getPageCount and
 * getTxtByNo split that text at PAGE_BREAK, getUrl and getStaticRealPath build paths from site,
 * channel and id, and getTplContentOrDef takes a template from the channel, then the model, then
 * the site. These methods read the related objects in memory, so those relations must be loaded,
 * and the paths need an id the database has already assigned.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** An article (document) of a channel. */
@Entity
@Table(name = "cms_article")
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IDENTITY the id stays null until the database inserts the row; getUrl and
     * getStaticRealPath use it, so call them only after the article is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String title;

    private String shortTitle;

    private String description;

    private String origin;

    private String author;

    private String authors;

    private String link;

    /**
     * txtValue is a column of its own, separate from the text in articleTxt that getTxt and the
     * paging methods read.
     */
    private String txtValue;

    private String style;

    private String tempDepartName;

    private String bureauGUID;

    /**
     * customID has two pairs of accessors, getCustomID/setCustomID and getCustomId/setCustomId,
     * and both read and write this one field.
     */
    private String customID;

    private String userId;

    private String userName;

    private String tag;

    private String tagStr;

    /**
     * Meant for one of the status constants DRAFT to RECYCLE (0 to 4) declared below; the field
     * itself is a nullable Byte and accepts any byte.
     */
    private Byte status;

    private Date releaseDate;

    private Date createDate;

    /**
     * These flags start as FALSE, so a new article stores false rather than null unless a setter
     * passes null; isPrivate can also be set through setPrivated.
     */
    private Boolean top = Boolean.FALSE;

    private Boolean recommend = Boolean.FALSE;

    private Boolean bold = Boolean.FALSE;

    private Boolean isPrivate = Boolean.FALSE;

    private Boolean staticDoc = Boolean.FALSE;

    private Boolean hasTitleImg = Boolean.FALSE;

    /**
     * The counters start at 0 for a new article; this class never increments them, so callers set
     * them.
     */
    private Integer commentCount = 0;

    private Integer instructionCount = 0;

    private Integer viewsCount = 0;

    private Integer downloadCount = 0;

    private Integer typeId;

    private Integer priority;

    @Transient
    private String statusString;

    @Transient
    private String channelName;

    @Transient
    private String imgUrl;

    /**
     * Many-to-one links held in this table's channelId, modelId and siteId columns; the URL, path
     * and template methods read them and fall back when they are null.
     */
    @ManyToOne
    @JoinColumn(name = "channelId")
    private Channel channel;

    @ManyToOne
    @JoinColumn(name = "modelId")
    private Model model;

    @ManyToOne
    @JoinColumn(name = "siteId")
    private Site site;

    @JsonIgnore
    @OneToOne(mappedBy = "article", cascade = CascadeType.ALL)
    private ArticleExt articleExt;

    @JsonIgnore
    @OneToOne(mappedBy = "article", cascade = CascadeType.ALL)
    private ArticleTxt articleTxt;

    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "cms_article_picture", joinColumns = @JoinColumn(name = "articleId"))
    @OrderColumn(name = "priority")
    private List<ArticlePicture> pics = new ArrayList<>();

    /**
     * Same ordered layout as pics and also loaded eagerly, but hidden from JSON.
     */
    @JsonIgnore
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "cms_article_attachment", joinColumns = @JoinColumn(name = "articleId"))
    @OrderColumn(name = "priority")
    private List<ArticleAttachment> atts = new ArrayList<>();

    /**
     * No fetch type is given, so videos use the JPA default of lazy loading and must be
     * initialised before the persistence context closes if read afterwards.
     */
    @JsonIgnore
    @ElementCollection
    @CollectionTable(name = "cms_article_video", joinColumns = @JoinColumn(name = "articleId"))
    @OrderColumn(name = "priority")
    private List<ArticleVideo> videos = new ArrayList<>();

    /**
     * Each map entry becomes a row of cms_article_attr, with the key in attrName and the value in
     * attrValue of up to 4000 characters; also lazy and hidden from JSON.
     */
    @JsonIgnore
    @ElementCollection
    @CollectionTable(name = "cms_article_attr", joinColumns = @JoinColumn(name = "articleId"))
    @MapKeyColumn(name = "attrName")
    @Column(name = "attrValue", length = 4000)
    private Map<String, String> attr = new HashMap<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getTxtValue() {
        return txtValue;
    }

    public void setTxtValue(String txtValue) {
        this.txtValue = txtValue;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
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

    public Boolean getHasTitleImg() {
        return hasTitleImg;
    }

    public void setHasTitleImg(Boolean hasTitleImg) {
        this.hasTitleImg = hasTitleImg;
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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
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

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public ArticleExt getArticleExt() {
        return articleExt;
    }

    public void setArticleExt(ArticleExt articleExt) {
        this.articleExt = articleExt;
    }

    public ArticleTxt getArticleTxt() {
        return articleTxt;
    }

    public void setArticleTxt(ArticleTxt articleTxt) {
        this.articleTxt = articleTxt;
    }

    public List<ArticlePicture> getPics() {
        return pics;
    }

    public void setPics(List<ArticlePicture> pics) {
        this.pics = pics;
    }

    public List<ArticleAttachment> getAtts() {
        return atts;
    }

    public void setAtts(List<ArticleAttachment> atts) {
        this.atts = atts;
    }

    public List<ArticleVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<ArticleVideo> videos) {
        this.videos = videos;
    }

    public Map<String, String> getAttr() {
        return attr;
    }

    public void setAttr(Map<String, String> attr) {
        this.attr = attr;
    }

    /** Status: draft. */
    public static final byte DRAFT = 0;
    /** Status: waiting for approval. */
    public static final byte CHECKING = 1;
    /** Status: approved. */
    public static final byte CHECKED = 2;
    /** Status: rejected. */
    public static final byte REJECT = 3;
    /** Status: in the recycle bin. */
    public static final byte RECYCLE = 4;

    public String getCustomId() {
        return customID;
    }

    public void setCustomId(String customId) {
        this.customID = customId;
    }

    /**
     * Writes isPrivate, the same field that setIsPrivate sets.
     */
    public void setPrivated(Boolean privated) {
        this.isPrivate = privated;
    }

    /** The text of the article, "" when it has none. */
    @JsonIgnore
    public String getTxt() {
        // Null-safe at both steps: a missing articleTxt and a null text both give "", so callers
        // can split the result without checking.
        return articleTxt == null || articleTxt.getTxt() == null ? "" : articleTxt.getTxt();
    }

    /** Number of text pages (pages are split at the page-break marker). */
    @JsonIgnore
    public int getPageCount() {
        // split takes PAGE_BREAK as a regex, but none of its characters has regex meaning, so it
        // matches literally; the limit -1 keeps empty pieces, so "a"+PAGE_BREAK counts 2 pages and
        // "" still counts 1.
        return getTxt().split(PAGE_BREAK, -1).length;
    }

    /** Marker that splits the text into pages. */
    public static final String PAGE_BREAK = "<hr class=\"page-break\"/>";

    /** The text of the given page (1-based), or null past the last page. */
    public String getTxtByNo(int no) {
        // Uses the same split as getPageCount, so page numbers here match its count; for
        // "x"+PAGE_BREAK+"y", no 1 gives "x", no 2 gives "y", and no 0 or 3 gives null.
        String[] parts = getTxt().split(PAGE_BREAK, -1);
        if (no < 1 || no > parts.length) {
            return null;
        }
        return parts[no - 1];
    }

    /** The public address of the article's first page. */
    public String getUrl() {
        // Page 1 produces the plain "<id>.html" form without a page suffix.
        return getUrl(1);
    }

    /** The public address of the given page of the article. */
    public String getUrl(int page) {
        // A non-empty link replaces the built address for every page, so the page number has no
        // effect for such articles.
        if (link != null && !link.isEmpty()) {
            return link;
        }
        // A missing site or context path gives no prefix and a missing channel gives the "doc"
        // segment; e.g. context "/portal", channel path "news", id 15 and page 3 give
        // "/portal/cms/news/15_3.html", while page 1 gives "/portal/cms/news/15.html".
        String ctx = site == null || site.getContextPath() == null ? "" : site.getContextPath();
        String chnl = channel == null ? "doc" : channel.getPath();
        return ctx + "/cms/" + chnl + "/" + id + (page > 1 ? "_" + page : "") + ".html";
    }

    /** Where the static page of the article lies. */
    @JsonIgnore
    public String getStaticRealPath() {
        // Unlike getUrl this ignores link and has no page number, naming the single file
        // "<id>.html"; e.g. static dir "/data/html", channel path "news" and id 15 give
        // "/data/html/news/15.html", and with no site and no channel it is "/doc/15.html".
        String dir = site == null || site.getStaticDir() == null ? "" : site.getStaticDir();
        return dir + "/" + (channel == null ? "doc" : channel.getPath()) + "/" + id + ".html";
    }

    /** The article template of its channel for its model, or the site's default article template. */
    @JsonIgnore
    public String getTplContentOrDef() {
        // First choice is the channel's template for this model's id; only null falls through, so
        // an empty string from the channel is returned as is.
        if (channel != null && model != null) {
            String t = channel.getTplContent(model.getId());
            if (t != null) {
                return t;
            }
        }
        // Second choice is the model's own document template, skipped when it is null or empty.
        if (model != null && model.getTplDoc() != null && !model.getTplDoc().isEmpty()) {
            return model.getTplDoc();
        }
        // Last resort is the site's solution path, or "/cms/default" when there is none, plus
        // "/article.html", e.g. "/cms/default/article.html".
        String sol = site == null || site.getSolutionPath() == null ? "/cms/default" : site.getSolutionPath();
        return sol + "/article.html";
    }

}
