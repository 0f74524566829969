/*
 * Describes an article type for a site in cms_article_type: its name, owner, wanted image width
 * and height, sort position and two flags. The site is referenced by a string id rather than a
 * mapped association, and every member is a plain accessor.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** An article type. */
@Entity
@Table(name = "cms_article_type")
public class ArticleType implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String siteId;

    private String owner;

    /**
     * Image width and height are nullable Integers with no default; nothing here links them to the
     * hasImage flag.
     */
    private Integer imgWidth;

    private Integer imgHeight;

    /**
     * The sort position is nullable and is not used for any ordering within this class.
     */
    private Integer orderIndex;

    /**
     * Both flags start as FALSE on a new object, yet the setters accept null, so readers should
     * allow for a null value.
     */
    private Boolean hasImage = Boolean.FALSE;

    private Boolean disabled = Boolean.FALSE;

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

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public Integer getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(Boolean hasImage) {
        this.hasImage = hasImage;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

}
