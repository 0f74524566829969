/*
 * Stores a site's identity, address parts, SEO text, template settings and static-output settings.
 * Two derived getters, both hidden from JSON, build the index template path and the static index
 * file path from these fields, with fallbacks for unset values. Equality and hashing use only the
 * database id.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A site of the content system: its address and template folders. */
@Entity
@Table(name = "cms_site")
public class Site implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String shortName;

    private String domain;

    private String path;

    private String contextPath;

    /**
     * Stored as given; nothing here derives it from domain, port or https.
     */
    private String url;

    private String title;

    private String keywords;

    private String description;

    private String tplStyle;

    private String tplIndex;

    /**
     * staticSuffix and staticDir feed getStaticRealPath. The suffix is appended as given, so it
     * needs its own leading dot.
     */
    private String staticSuffix;

    /**
     * Folder of the site's template set; getTplIndexOrDef falls back to /cms/default when this is
     * null.
     */
    private String solutionPath;

    private String resSolutionPath;

    private String staticDir;

    private String terminus;

    private String userId;

    private Integer port;

    /**
     * Starts at 0, the same value that NO_STATIC names.
     */
    private Integer staticChannel = 0;

    /**
     * https, staticDoc and relativePath all start FALSE on a new object.
     */
    private Boolean https = Boolean.FALSE;

    private Boolean staticDoc = Boolean.FALSE;

    private Boolean relativePath = Boolean.FALSE;

    private Date updateTime;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTplStyle() {
        return tplStyle;
    }

    public void setTplStyle(String tplStyle) {
        this.tplStyle = tplStyle;
    }

    public String getTplIndex() {
        return tplIndex;
    }

    public void setTplIndex(String tplIndex) {
        this.tplIndex = tplIndex;
    }

    public String getStaticSuffix() {
        return staticSuffix;
    }

    public void setStaticSuffix(String staticSuffix) {
        this.staticSuffix = staticSuffix;
    }

    public String getSolutionPath() {
        return solutionPath;
    }

    public void setSolutionPath(String solutionPath) {
        this.solutionPath = solutionPath;
    }

    public String getResSolutionPath() {
        return resSolutionPath;
    }

    public void setResSolutionPath(String resSolutionPath) {
        this.resSolutionPath = resSolutionPath;
    }

    public String getStaticDir() {
        return staticDir;
    }

    public void setStaticDir(String staticDir) {
        this.staticDir = staticDir;
    }

    public String getTerminus() {
        return terminus;
    }

    public void setTerminus(String terminus) {
        this.terminus = terminus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getStaticChannel() {
        return staticChannel;
    }

    public void setStaticChannel(Integer staticChannel) {
        this.staticChannel = staticChannel;
    }

    public Boolean getHttps() {
        return https;
    }

    public void setHttps(Boolean https) {
        this.https = https;
    }

    public Boolean getStaticDoc() {
        return staticDoc;
    }

    public void setStaticDoc(Boolean staticDoc) {
        this.staticDoc = staticDoc;
    }

    public Boolean getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(Boolean relativePath) {
        this.relativePath = relativePath;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /** Static generation off. */
    public static final Integer NO_STATIC = 0;

    /** The index template, or the default one of the site's template set. */
    @JsonIgnore
    public String getTplIndexOrDef() {
        // A null or empty tplIndex counts as unset and falls through to the default of the
        // template set.
        if (tplIndex != null && !tplIndex.isEmpty()) {
            return tplIndex;
        }
        // Solution path "/tpl/blue" gives "/tpl/blue/index.html", and a null solution path gives
        // "/cms/default/index.html". An empty solution path is not replaced and gives
        // "/index.html".
        return (solutionPath == null ? "/cms/default" : solutionPath) + "/index.html";
    }

    /** Where the static index page lies. */
    @JsonIgnore
    public String getStaticRealPath() {
        // Null parts fall back to an empty folder and a .html suffix. staticDir "/var/www" with no
        // suffix gives "/var/www/index.html", and no staticDir with suffix ".shtml" gives
        // "/index.shtml". A staticDir that ends in a slash yields a double slash.
        return (staticDir == null ? "" : staticDir) + "/index" + (staticSuffix == null ? ".html" : staticSuffix);
    }

    @Override
    public boolean equals(Object o) {
        // True only when o is a Site and both sites share the same non-null id; a site not yet
        // saved, whose id is null, never compares equal through this method.
        return o instanceof Site && id != null && id.equals(((Site) o).id);
    }

    @Override
    public int hashCode() {
        // Follows the id, so the hash of a new site changes from 0 once the database assigns its
        // id; put sites into hash-based sets only after saving them.
        return id == null ? 0 : id.hashCode();
    }

}
