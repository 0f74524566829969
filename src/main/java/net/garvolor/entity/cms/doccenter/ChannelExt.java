/*
 * Holds a channel's display and publishing settings in cms_channel_ext: title, description and
 * keywords, an image and link, template paths, on/off flags, image sizes and a page size. Its row
 * owns the channelId foreign key of the one-to-one link to Channel, whose ext field is the inverse
 * side and cascades saves from the channel. Channel.getTplChannelOrDef reads tplChannel, while the
 * other values are plain accessors with no logic here.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Display settings of a channel. */
@Entity
@Table(name = "cms_channel_ext")
public class ChannelExt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id comes from an identity column and stays null on a new object until the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String imgSrc;

    private String link;

    private String title;

    private String description;

    private String keywords;

    /**
     * When non-empty, this path is what Channel.getTplChannelOrDef returns. A null or empty value
     * makes that method fall back to the site's solution path.
     */
    private String tplChannel;

    /**
     * Channel.getTplContent does not read this field; it looks only at the channel's template
     * selections.
     */
    private String tplContent;

    private String titleImg;

    private String contentImg;

    /**
     * All eight flags start as FALSE on a new object, though each setter accepts null.
     */
    private Boolean blank = Boolean.FALSE;

    private Boolean commentControl = Boolean.FALSE;

    /**
     * Channel has a staticChannel flag of its own. The two are separate columns and nothing here
     * keeps them equal.
     */
    private Boolean staticChannel = Boolean.FALSE;

    private Boolean staticDoc = Boolean.FALSE;

    private Boolean updownControl = Boolean.FALSE;

    private Boolean sign = Boolean.FALSE;

    /**
     * The hasTitleImg and hasContentImg flags are stored apart from the size fields below, and
     * nothing here ties one to the other.
     */
    private Boolean hasTitleImg = Boolean.FALSE;

    private Boolean hasContentImg = Boolean.FALSE;

    /**
     * The four image sizes are nullable Integers with no default.
     */
    private Integer titleImgWidth;

    private Integer titleImgHeight;

    private Integer contentImgWidth;

    private Integer contentImgHeight;

    /**
     * Page size is nullable with no default, so null means no value was stored.
     */
    private Integer pageSize;

    /**
     * This field writes the channelId column. Channel.ext is mapped by it, so setting Channel.ext
     * alone stores no link. The channel is left out of JSON output.
     */
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "channelId")
    private Channel channel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTplChannel() {
        return tplChannel;
    }

    public void setTplChannel(String tplChannel) {
        this.tplChannel = tplChannel;
    }

    public String getTplContent() {
        return tplContent;
    }

    public void setTplContent(String tplContent) {
        this.tplContent = tplContent;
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

    public Boolean getBlank() {
        return blank;
    }

    public void setBlank(Boolean blank) {
        this.blank = blank;
    }

    public Boolean getCommentControl() {
        return commentControl;
    }

    public void setCommentControl(Boolean commentControl) {
        this.commentControl = commentControl;
    }

    public Boolean getStaticChannel() {
        return staticChannel;
    }

    public void setStaticChannel(Boolean staticChannel) {
        this.staticChannel = staticChannel;
    }

    public Boolean getStaticDoc() {
        return staticDoc;
    }

    public void setStaticDoc(Boolean staticDoc) {
        this.staticDoc = staticDoc;
    }

    public Boolean getUpdownControl() {
        return updownControl;
    }

    public void setUpdownControl(Boolean updownControl) {
        this.updownControl = updownControl;
    }

    public Boolean getSign() {
        return sign;
    }

    public void setSign(Boolean sign) {
        this.sign = sign;
    }

    public Boolean getHasTitleImg() {
        return hasTitleImg;
    }

    public void setHasTitleImg(Boolean hasTitleImg) {
        this.hasTitleImg = hasTitleImg;
    }

    public Boolean getHasContentImg() {
        return hasContentImg;
    }

    public void setHasContentImg(Boolean hasContentImg) {
        this.hasContentImg = hasContentImg;
    }

    public Integer getTitleImgWidth() {
        return titleImgWidth;
    }

    public void setTitleImgWidth(Integer titleImgWidth) {
        this.titleImgWidth = titleImgWidth;
    }

    public Integer getTitleImgHeight() {
        return titleImgHeight;
    }

    public void setTitleImgHeight(Integer titleImgHeight) {
        this.titleImgHeight = titleImgHeight;
    }

    public Integer getContentImgWidth() {
        return contentImgWidth;
    }

    public void setContentImgWidth(Integer contentImgWidth) {
        this.contentImgWidth = contentImgWidth;
    }

    public Integer getContentImgHeight() {
        return contentImgHeight;
    }

    public void setContentImgHeight(Integer contentImgHeight) {
        this.contentImgHeight = contentImgHeight;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

}
