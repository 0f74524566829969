/*
 * Spring Data repository for Tenant, with one finder that lists the tenants of a given type.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.Tenant;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 租户的存取
 */
public interface TenantRepository extends JpaRepository<Tenant, String> {

    List<Tenant> findByTenantType(Integer tenantType);
}
