/*
 * JPA entity holding appHits, a Long count, for an appId and tenantId pair. Rows are keyed by a
 * caller-set id of up to 38 characters rather than by that pair, so the table itself does not
 * prevent two rows for the same app and tenant.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 租户的应用点击次数
 */
@Entity
@Table(name = "RS_COMMON_APP_HITS_STATISTICS")
public class AppHitsStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(length = 38)
    private String id;

    private String appId;

    private String appName;

    private String tenantId;

    /**
     * appHits is a boxed Long that is null on a new object, so incrementing it needs a null check
     * first.
     */
    private Long appHits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Long getAppHits() {
        return appHits;
    }

    public void setAppHits(Long appHits) {
        this.appHits = appHits;
    }
}
