/*
 * JPA entity for one row of rs_common_tenant: an id, a name, a login name and a numeric type that
 * TenantRepository filters on. Equality and hashing rest on the id alone, so two instances with
 * the same id match in sets and maps whatever their other fields hold.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 租户（平台公共表 rs_common_tenant）
 */
@Entity
@Table(name = "rs_common_tenant")
public class Tenant implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The caller assigns the id, since no generator is declared; the column allows up to 38
     * characters.
     */
    @Id
    @Column(length = 38)
    private String id;

    private String name;

    private String loginName;

    /**
     * This is an Integer, so it may be null.
     */
    private Integer tenantType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getTenantType() {
        return tenantType;
    }

    public void setTenantType(Integer tenantType) {
        this.tenantType = tenantType;
    }

    /**
     * An instance whose id is null equals only itself, because the final test fails for a null id.
     * Comparing with getClass means an instance of any subclass never equals a plain Tenant.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Tenant other = (Tenant)obj;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
