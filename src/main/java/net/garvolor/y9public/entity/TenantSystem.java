/*
 * JPA entity for rs_common_tenant_system, one row for each link between a tenant id and a system
 * id. TenantSystemRepository looks these rows up by the tenant, by the system or by both.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 租户开通的系统（平台公共表 rs_common_tenant_system）
 */
@Entity
@Table(name = "rs_common_tenant_system")
public class TenantSystem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "ID", length = 38)
    private String id;

    /**
     * Both links are plain string ids rather than mapped relations, so nothing here checks that
     * they name an existing tenant or system.
     */
    private String tenantID;

    private String systemID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }
}
