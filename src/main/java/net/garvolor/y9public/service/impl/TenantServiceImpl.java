/*
 * Reads tenants from TenantRepository, either all of one tenantType or one by id.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;

import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.repository.TenantRepository;
import net.garvolor.y9public.service.TenantService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户服务（表 rs_common_tenant）
 */
@Service("tenantService")
public class TenantServiceImpl implements TenantService {

    @Autowired
    private TenantRepository tenantRepository;

    @Override
    public List<Tenant> findByTenantType(int tenantType) {
        // Passes the type straight to the derived query; no ordering is applied here.
        return tenantRepository.findByTenantType(tenantType);
    }

    @Override
    public Tenant findOne(String id) {
        // A null id returns null before reaching findById; an unknown id also gives null.
        if (id == null) {
            return null;
        }
        return tenantRepository.findById(id).orElse(null);
    }
}
