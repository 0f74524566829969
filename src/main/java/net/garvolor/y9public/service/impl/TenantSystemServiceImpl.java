/*
 * Reads the tenant–system link rows and projects them to one side: the tenant ids of a system, or
 * the system ids of a tenant.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.y9public.entity.TenantSystem;
import net.garvolor.y9public.repository.TenantSystemRepository;
import net.garvolor.y9public.service.TenantSystemService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户开通的系统（表 rs_common_tenant_system）
 */
@Service("tenantSystemService")
public class TenantSystemServiceImpl implements TenantSystemService {

    @Autowired
    private TenantSystemRepository tenantSystemRepository;

    @Override
    public List<String> findBySystemId(String systemId) {
        // Each link row gives one tenant id, so repeated rows would repeat an id; order is the
        // repository's.
        return tenantSystemRepository.findBySystemID(systemId).stream().map(TenantSystem::getTenantID)
            .collect(Collectors.toList());
    }

    @Override
    public List<String> findByTenantId(String tenantId) {
        // Mirror of the method above, keeping system ids.
        return tenantSystemRepository.findByTenantID(tenantId).stream().map(TenantSystem::getSystemID)
            .collect(Collectors.toList());
    }
}
