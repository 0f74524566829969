/*
 * Maps a site channel to cms_channel and builds the addresses and template paths used to render
 * it. Channels form a tree through the parent link, whose inverse child set is loaded eagerly in
 * priority order. Each channel also loads its models and template selections eagerly, and cascades
 * saves to its ext and txt rows through one-to-one links. The URL, static path and template
 * methods combine the channel's own path, link and ext with settings of the linked Site, and fall
 * back to fixed defaults when the site or a value is missing. Equality rests only on the database
 * id.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A channel (column) of a site. */
@Entity
@Table(name = "cms_channel")
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String path;

    private String tag;

    private String link;

    /**
     * The article type ids are kept as one string; nothing in this class splits or checks it.
     */
    private String articleTypeIds;

    private String customID;

    private String number;

    private String userId;

    /**
     * Priority orders a parent's child set through the OrderBy on child.
     */
    private Integer priority;

    private Integer deep;

    private Boolean alone = Boolean.FALSE;

    private Boolean show = Boolean.TRUE;

    private Boolean staticChannel = Boolean.FALSE;

    private Boolean isPrivate = Boolean.FALSE;

    /**
     * This side holds the parentId column, so moving a channel in the tree means setting this
     * field. It is hidden from JSON, while getParentId exposes the parent's id instead.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "parentId")
    private Channel parent;

    /**
     * Inverse of parent, so changing only this set writes no parentId. Because each loaded child
     * eagerly loads its own children, loading one channel pulls in its whole subtree.
     */
    @JsonIgnore
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    @OrderBy("priority")
    private Set<Channel> child = new LinkedHashSet<>();

    /**
     * The site is not hidden from JSON, so a serialized channel includes it.
     */
    @ManyToOne
    @JoinColumn(name = "siteId")
    private Site site;

    /**
     * Models are linked through the cms_channel_model join table and are loaded eagerly with the
     * channel.
     */
    @JsonIgnore
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "cms_channel_model", joinColumns = @JoinColumn(name = "channelId"), inverseJoinColumns = @JoinColumn(name = "modelId"))
    private List<Model> modelList = new ArrayList<>();

    /**
     * Selections are saved and deleted together with the channel, and a selection taken out of
     * this set is deleted on flush. getTplContent searches these selections.
     */
    @JsonIgnore
    @OneToMany(mappedBy = "channel", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    private Set<ChnlTplSelection> tpls = new LinkedHashSet<>();

    /**
     * The foreign key lives in ChannelExt.channel, so that field must point at this channel for
     * the link to be stored. Saving the channel cascades to the ext.
     */
    @JsonIgnore
    @OneToOne(mappedBy = "channel", cascade = CascadeType.ALL)
    private ChannelExt ext;

    /**
     * Works like ext: it is mapped by the channel field of ChannelTxt and cascaded from this
     * channel.
     */
    @JsonIgnore
    @OneToOne(mappedBy = "channel", cascade = CascadeType.ALL)
    private ChannelTxt txt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArticleTypeIds() {
        return articleTypeIds;
    }

    public void setArticleTypeIds(String articleTypeIds) {
        this.articleTypeIds = articleTypeIds;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getDeep() {
        return deep;
    }

    public void setDeep(Integer deep) {
        this.deep = deep;
    }

    public Boolean getAlone() {
        return alone;
    }

    public void setAlone(Boolean alone) {
        this.alone = alone;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getStaticChannel() {
        return staticChannel;
    }

    public void setStaticChannel(Boolean staticChannel) {
        this.staticChannel = staticChannel;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Channel getParent() {
        return parent;
    }

    public void setParent(Channel parent) {
        this.parent = parent;
    }

    public Set<Channel> getChild() {
        return child;
    }

    public void setChild(Set<Channel> child) {
        this.child = child;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public List<Model> getModelList() {
        return modelList;
    }

    public void setModelList(List<Model> modelList) {
        this.modelList = modelList;
    }

    public Set<ChnlTplSelection> getTpls() {
        return tpls;
    }

    public void setTpls(Set<ChnlTplSelection> tpls) {
        this.tpls = tpls;
    }

    public ChannelExt getExt() {
        return ext;
    }

    public void setExt(ChannelExt ext) {
        this.ext = ext;
    }

    public ChannelTxt getTxt() {
        return txt;
    }

    public void setTxt(ChannelTxt txt) {
        this.txt = txt;
    }

    /**
     * This second accessor pair reads and writes the same customID field, so customId and customID
     * always hold the same value.
     */
    public String getCustomId() {
        return customID;
    }

    public void setCustomId(String customId) {
        this.customID = customId;
    }

    /** The id of the parent channel, or null for a top channel. */
    public Integer getParentId() {
        return parent == null ? null : parent.getId();
    }

    /** The public address of the channel's first page. */
    public String getUrl() {
        return getUrl(1);
    }

    /** The public address of the given page of the channel. */
    public String getUrl(int page) {
        // A non-empty external link replaces the built address for every page number.
        if (link != null && !link.isEmpty()) {
            return link;
        }
        String ctx = site == null || site.getContextPath() == null ? "" : site.getContextPath();
        // Pages above 1 get a numbered file. For context path /app and path news, page 3 gives
        // /app/cms/news/index_3.html, while page 1, 0 or below gives /app/cms/news/index.html.
        // With no site or no context path the prefix is empty.
        return ctx + "/cms/" + path + (page > 1 ? "/index_" + page + ".html" : "/index.html");
    }

    /** Where the static page of the given page of the channel lies. */
    @JsonIgnore
    public String getChannelRealPath(int page) {
        String dir = site == null || site.getStaticDir() == null ? "" : site.getStaticDir();
        // Unlike getUrl, this ignores the link. With static dir /data/www and path news, page 2
        // gives /data/www/news/index_2.html and page 1 gives /data/www/news/index.html. Without a
        // site the result starts at /news.
        return dir + "/" + path + (page > 1 ? "/index_" + page : "/index") + ".html";
    }

    /** The channel template, or the site's default channel template. */
    @JsonIgnore
    public String getTplChannelOrDef() {
        // A non-empty template set on the ext wins over the site default.
        if (ext != null && ext.getTplChannel() != null && !ext.getTplChannel().isEmpty()) {
            return ext.getTplChannel();
        }
        // With no ext template and site solution path /t/blue, the result is /t/blue/channel.html.
        // With no site or no solution path it is /cms/default/channel.html.
        String sol = site == null || site.getSolutionPath() == null ? "/cms/default" : site.getSolutionPath();
        return sol + "/channel.html";
    }

    /** The article template chosen for the given model, or null. */
    @JsonIgnore
    public String getTplContent(Integer modelId) {
        // Returns the first selection, in the set's iteration order, whose model id equals the
        // argument and whose document template is non-empty. A null argument never matches, and
        // the ext's tplContent is not consulted.
        for (ChnlTplSelection s : tpls) {
            if (s.getModelId() != null && s.getModelId().equals(modelId) && s.getTplDoc() != null && !s.getTplDoc().isEmpty()) {
                return s.getTplDoc();
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Channels without an id are never equal under this method, and two loaded channels with
        // the same id are equal even when they are different objects.
        return o instanceof Channel && id != null && id.equals(((Channel) o).id);
    }

    @Override
    public int hashCode() {
        // A channel without an id hashes to 0, and its hash changes once the identity column
        // assigns the id on insert.
        return id == null ? 0 : id.hashCode();
    }

}
