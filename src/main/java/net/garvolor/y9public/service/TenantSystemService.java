package net.garvolor.y9public.service;

import java.util.List;

/**
 * 租户开通的系统
 */
public interface TenantSystemService {

    /** 开通了该系统的租户 id */
    List<String> findBySystemId(String systemId);

    /** 租户开通的系统 id */
    List<String> findByTenantId(String tenantId);
}
