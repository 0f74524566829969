/*
 * Serializable article record filled either through setters or through the nested Builder, whose
 * chained calls fill one CmsInfo in place and hand it back from build(). No field is required or
 * checked, so any left unset stays null.
 */
package net.garvolor.model.datacenter;

import java.io.Serializable;
import java.util.Date;

/** An article as the data centre keeps it. */
public class CmsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String systemName;
    private String systemCNName;
    private String zy;
    private String appCNName;
    private String from;
    /**
     * Stored as the given Date object; neither the builder nor the setter copies it.
     */
    private Date createDate;
    private String tenantId;
    private String text;
    private String title;
    private String textUrl;

    /**
     * Each call starts a fresh Builder with its own empty CmsInfo.
     */
    public static Builder builder() {
        return new Builder();
    }

    /** Builds a CmsInfo field by field. */
    public static class Builder {
        /**
         * The one instance every chained call writes to; build() returns this same object, so
         * builder calls made after build() change the returned CmsInfo, and calling build() twice
         * yields one shared object.
         */
        private final CmsInfo c = new CmsInfo();

        /**
         * Each setter returns the builder itself so calls chain, for example
         * builder().id(a).title(b).build(); a later call for the same field overwrites the earlier
         * value.
         */
        public Builder id(String v) { c.id = v; return this; }
        public Builder systemName(String v) { c.systemName = v; return this; }
        public Builder systemCNName(String v) { c.systemCNName = v; return this; }
        public Builder zy(String v) { c.zy = v; return this; }
        public Builder appCNName(String v) { c.appCNName = v; return this; }
        public Builder from(String v) { c.from = v; return this; }
        public Builder createDate(Date v) { c.createDate = v; return this; }
        public Builder tenantId(String v) { c.tenantId = v; return this; }
        public Builder text(String v) { c.text = v; return this; }
        public Builder title(String v) { c.title = v; return this; }
        public Builder textUrl(String v) { c.textUrl = v; return this; }

        public CmsInfo build() {
            return c;
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSystemName() { return systemName; }
    public void setSystemName(String systemName) { this.systemName = systemName; }
    public String getSystemCNName() { return systemCNName; }
    public void setSystemCNName(String systemCNName) { this.systemCNName = systemCNName; }
    public String getZy() { return zy; }
    public void setZy(String zy) { this.zy = zy; }
    public String getAppCNName() { return appCNName; }
    public void setAppCNName(String appCNName) { this.appCNName = appCNName; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public String getTenantId() { return tenantId; }
    public void setTenantId(String tenantId) { this.tenantId = tenantId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTextUrl() { return textUrl; }
    public void setTextUrl(String textUrl) { this.textUrl = textUrl; }
}
