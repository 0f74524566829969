/*
 * Service contract that lists the tenants of one type and fetches one tenant by id; the int type
 * parameter rules out asking for a null type.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.Tenant;

/**
 * 租户服务
 */
public interface TenantService {

    List<Tenant> findByTenantType(int tenantType);

    Tenant findOne(String id);
}
