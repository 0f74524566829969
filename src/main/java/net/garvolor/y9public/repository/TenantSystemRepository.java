/*
 * Spring Data repository for TenantSystem link rows, read by system, by tenant or by the exact
 * pair.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.TenantSystem;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 租户开通系统的存取
 */
public interface TenantSystemRepository extends JpaRepository<TenantSystem, String> {

    List<TenantSystem> findBySystemID(String systemID);

    List<TenantSystem> findByTenantID(String tenantID);

    /**
     * Returns null when the tenant has not been linked to the system, and throws if the pair is
     * stored twice.
     */
    TenantSystem findByTenantIDAndSystemID(String tenantID, String systemID);
}
