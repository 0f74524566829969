package net.garvolor.stub;

import java.util.HashMap;
import java.util.Map;

import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.entity.TenantSystem;
import net.garvolor.y9public.repository.TenantRepository;
import net.garvolor.y9public.repository.TenantSystemRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the platform's tenant management program (not part of this program), which registers tenants
 * (rs_common_tenant) and opens systems to them (rs_common_tenant_system). It writes those rows.
 */
@RestController
@RequestMapping("/stub/platform")
public class PlatformTenantStubController {

    @Autowired
    private TenantRepository tenantRepository;

    @Autowired
    private TenantSystemRepository tenantSystemRepository;

    /** Registers (or updates) a tenant. */
    @PostMapping("/tenant/save")
    public Tenant saveTenant(String id, String name, String loginName, Integer tenantType) {
        Tenant tenant = tenantRepository.findById(id).orElseGet(Tenant::new);
        tenant.setId(id);
        tenant.setName(name);
        tenant.setLoginName(loginName);
        tenant.setTenantType(tenantType);
        return tenantRepository.save(tenant);
    }

    /** Opens a system to a tenant; opening it twice keeps one row. */
    @PostMapping("/tenantSystem/save")
    public Map<String, Object> openSystem(String tenantId, String systemId) {
        TenantSystem ts = tenantSystemRepository.findByTenantIDAndSystemID(tenantId, systemId);
        if (ts == null) {
            ts = new TenantSystem();
            ts.setId(Y9Guid.genGuid());
            ts.setTenantID(tenantId);
            ts.setSystemID(systemId);
            ts = tenantSystemRepository.save(ts);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", ts.getId());
        map.put("tenantID", ts.getTenantID());
        map.put("systemID", ts.getSystemID());
        return map;
    }
}
